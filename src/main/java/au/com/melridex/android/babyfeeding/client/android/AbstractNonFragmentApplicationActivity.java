/*
 * Plain Activity base class whose onCreate adds nothing to the platform's own setup, so subclasses
 * get standard Activity behaviour.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.Activity;
import android.os.Bundle;

public class AbstractNonFragmentApplicationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



}
