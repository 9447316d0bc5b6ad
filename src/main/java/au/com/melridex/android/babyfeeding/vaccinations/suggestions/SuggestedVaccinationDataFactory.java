package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import java.util.List;

/**
 * One country's suggested schedule for the primary baby.
 */
public interface SuggestedVaccinationDataFactory {

    List<SuggestedVaccinationData> getAll(Context context);
}
