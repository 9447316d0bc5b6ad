/*
 * Builds the intro pager from two parallel string arrays, inflating one page per title. A single
 * button drives it, and its label and action depend on whether the pager is on its last page. The
 * page change listener and the initial call keep that label in step with the position. On the last
 * page the button opens the theme dialog, and that dialog's cancel callback ends the flow.
 */
package au.com.melridex.android.babyfeeding.client.android.bootstrap;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.MainActivity;
import au.com.melridex.android.babyfeeding.client.android.dialogs.WelcomeDialog;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedButton;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * First run: a few intro pages, then the theme choice; once a theme is picked the welcome is
 * marked completed and MainActivity routes on to the main screen.
 */
public class WelcomeActivity extends AbstractApplicationActivity {

    private ViewPager pager;
    private WelcomeActivityPagerAdapter adapter;
    private FlattenedButton next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // Runs before any page is built, each time this activity is created.
        new WelcomeRegistrationWithLiteService(this).register();

        adapter = new WelcomeActivityPagerAdapter();
        String[] titles = getResources().getStringArray(R.array.welcome_titles);
        String[] texts = getResources().getStringArray(R.array.welcome_texts);
        // Loops over titles, so welcome_texts needs at least as many entries as welcome_titles, or
        // texts[i] throws.
        for (int i = 0; i < titles.length; i++) {
            // Inflated with no parent, as the pager adapter rather than a layout holds the page.
            View page = getLayoutInflater().inflate(R.layout.welcome_page, null);
            ((TextView) page.findViewById(R.id.welcome_page_title)).setText(titles[i]);
            ((TextView) page.findViewById(R.id.welcome_page_text)).setText(texts[i]);
            adapter.addPage(page, i);
        }
        pager = (ViewPager) findViewById(R.id.welcome_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNextLabel();
            }
        });

        next = (FlattenedButton) findViewById(R.id.welcome_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLastPage()) {
                    chooseTheme();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
        // Sets the label for the first page, since onPageSelected fires only on later changes.
        showNextLabel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, not only once in onCreate.
        new SkinConfigurator(this).configure();
    }

    private boolean isLastPage() {
        // With three pages the last index is 2.
        return pager.getCurrentItem() == adapter.getCount() - 1;
    }

    private void showNextLabel() {
        next.setText(getString(isLastPage() ? R.string.welcome_start : R.string.welcome_next));
    }

    private void chooseTheme() {
        WelcomeDialog themeChoice = new WelcomeDialog(this);
        themeChoice.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Marked before MainActivity starts, so its routing sees the welcome as done;
                // finish then drops this screen from the back stack.
                registry.markCompletedWelcomeScreen();
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
        themeChoice.show();
    }
}
