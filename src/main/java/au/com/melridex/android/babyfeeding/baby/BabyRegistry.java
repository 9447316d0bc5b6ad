/*
 * Returns the primary baby and updates a baby's name, birth date and gender by its id.
 */
package au.com.melridex.android.babyfeeding.baby;

public interface BabyRegistry {

    Baby getPrimary();

    Baby update(Long id, String name, BabyDateOfBirth dob, BabyGender babyGender);
}
