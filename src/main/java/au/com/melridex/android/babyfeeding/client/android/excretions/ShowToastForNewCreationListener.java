package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Tells that a diaper of the given type was recorded; callers run it on the main thread.
 */
public class ShowToastForNewCreationListener implements View.OnClickListener {

    private final Context context;
    private final ExcretionType excretionType;

    public ShowToastForNewCreationListener(Context context, ExcretionType excretionType) {
        this.context = context;
        this.excretionType = excretionType;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(context, context.getString(R.string.diapers_recorded, context.getString(excretionType.getResource())), Toast.LENGTH_SHORT).show();
    }
}
