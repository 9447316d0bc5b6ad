/*
 * FlattendSpinner variant whose closed items use the header item layout. Being this type also
 * makes reTheme choose header colors unless colorType is 1.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.util.AttributeSet;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class FlattendHeaderSpinner<T> extends FlattendSpinner<T> {

    public FlattendHeaderSpinner(Context context) {
        super(context);
    }

    public FlattendHeaderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getArrayAdapterLayout() {
        return R.layout.widget_layout_flattened_spinner_item_text_only_header;
    }
}
