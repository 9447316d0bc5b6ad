package au.com.melridex.android.babyfeeding.client.android.vaccinations;

/**
 * A screen listing vaccinations, reloaded after a row changes one.
 */
public interface ReloadableVaccinationView {

    void reload();
}
