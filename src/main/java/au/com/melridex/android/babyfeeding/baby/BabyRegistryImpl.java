/*
 * Returns the primary Baby, creating a placeholder row when none exists, and attaches a thumbnail.
 * The stored thumbnail is used only when the app is paid for and one exists; otherwise a
 * NullBabyImage is attached. update edits the fetched record and writes it back through BabyDao.
 */
package au.com.melridex.android.babyfeeding.baby;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import org.joda.time.DateTime;

public class BabyRegistryImpl implements BabyRegistry {

    private final Context context;
    private BabyDao babyDao;
    private BabyImageDao babyImageDao;
    private ApplicationPropertiesRegistry registry;

    public BabyRegistryImpl(Context context) {
        this.context = context;
        this.babyDao = new BabyDao(context);
        this.babyImageDao = new BabyImageDaoImpl(context);
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    public BabyRegistryImpl(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.babyDao = new BabyDao(context, babyIdControl);
        this.babyImageDao = new BabyImageDaoImpl(context, babyIdControl);
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    @Override
    public Baby getPrimary() {
        final Baby primary = fetchPrimaryBaby();

        // This default stays unless the app is paid for and a stored primary thumbnail is found.
        BabyImage primaryThumbnail = new NullBabyImage(context, primary);

        if (registry.isPaidFor()) {
            primaryThumbnail = babyImageDao.getPrimaryThumbnail();
            if (primaryThumbnail == null) {
                primaryThumbnail = new NullBabyImage(context, primary);
            }
        }

        primary.setPrimaryThumbnail(primaryThumbnail);

        return primary;
    }

    @Override
    public Baby update(Long id, String name, BabyDateOfBirth dob, BabyGender babyGender) {
        // Edits whichever primary record fetchPrimaryBaby returns, which may be a placeholder
        // created on the spot.
        Baby baby = fetchPrimaryBaby();
        baby.setName(name);
        baby.setBirthDate(dob);
        baby.setGender(babyGender);
        baby = babyDao.update(baby);
        return baby;
    }

    /**
     * When no PRIMARY row exists, creates one with an empty name, MALE gender and a birth date one
     * minute before now, then returns what BabyDao.create reads back.
     */
    private Baby fetchPrimaryBaby() {
        Baby baby = babyDao.getPrimary();
        if (baby == null) {
            baby = babyDao.create(new DateTime().minusMinutes(1).toDate(), BabyType.PRIMARY, "", BabyGender.MALE);
        }

        return baby;
    }

}
