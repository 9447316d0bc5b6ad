/*
 * Base for screens that show a banner, a header icon and a block of HTML text. onCreate loads the
 * shared layout, sets the banner and icon, and renders getHtmlPageContent through Html.fromHtml,
 * so subclasses only supply those three values; the skin is reapplied on each onResume.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public abstract class SimpleTextDisplayActivity extends OneScreenDeepActivity {

  /**
   * Created before any abstract getter is called in onCreate, so subclasses may read it from those
   * getters.
   */
  protected ApplicationPropertiesRegistry registry;
  
  private SkinConfigurator skinConfigurator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.simple_text_display);
    skinConfigurator = new SkinConfigurator(this);
    registry = new ApplicationPropertiesRegistryImpl(this);
    
    setupBanner(getBannerName());

    ImageView iconView = (ImageView) findViewById(R.header.simpleTextDisplayIcon);
    iconView.setImageResource(getIconImageResource());
    
    TextView messageTextView = (TextView) findViewById(R.simple_text_display.message);
    messageTextView.setText(Html.fromHtml(getHtmlPageContent()));
  }
  
  protected void onResume() {
    super.onResume();
    skinConfigurator.configure();
  }

  protected abstract String getHtmlPageContent();

  protected abstract int getIconImageResource();

  protected abstract String getBannerName();

}
