package au.com.melridex.android.babyfeeding.client.android.wizard;

import java.util.Arrays;
import java.util.Collection;

public class WizardActivityUtils {

    /**
     * The screens of the first-run wizard; they keep the wizard's own look whatever the skin.
     */
    public static Collection<Class<?>> getAllWizardActivities() {
        return Arrays.<Class<?>>asList(WizardStartActivity.class, WizardNameActivity.class);
    }
}
