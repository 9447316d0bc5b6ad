/*
 * Replaces each placeholder of every InternationalizableSubstitutionString value with the text of
 * that value's string resource, in declaration order, so inserted text is also searched by later
 * placeholders.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;

import org.apache.commons.lang.StringUtils;

public class InternationalizableStringSubstitutor {

    private final Context context;

    public InternationalizableStringSubstitutor(Context context) {
        this.context = context;
    }

    public String internationalize(String s) {
        InternationalizableSubstitutionString[] substitutions = InternationalizableSubstitutionString.values();
        for (InternationalizableSubstitutionString substitution : substitutions) {
            String translated = context.getResources().getText(substitution.getResource()).toString();
            s = StringUtils.replace(s, substitution.getSubstitutable(), translated);
        }
        return s;
    }

}
