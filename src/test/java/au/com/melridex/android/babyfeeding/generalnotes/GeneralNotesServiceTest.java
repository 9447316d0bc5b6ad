/*
 * Checks GeneralNotesService on two kinds of note. A timed hygiene bath saved without an end stays
 * in progress until stopAll closes it. An untimed diary note is complete as soon as it is saved,
 * with its end equal to its start. Both tests read the notes back by category or sub-category, not
 * by id.
 */
package au.com.melridex.android.babyfeeding.generalnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeneralNotesServiceTest {

    private final GeneralNotesService service = new GeneralNotesService(RuntimeEnvironment.getApplication());

    @Test
    public void timedBathRunsUntilStoppedAndIsListedUnderItsCategory() {
        // A null end time with the timed flag set leaves the bath running, as
        // isGeneralNoteInProgress then confirms.
        service.save(new GeneralNote(null, GeneralNotesCategoryType.HYGIENE, GeneralNotesSubCategoryType.HYGIENE_BATH,
                new Date(System.currentTimeMillis() - 60000), null, true, "warm"));
        assertTrue(service.isGeneralNoteInProgress());

        service.stopAll();

        GeneralNote bath = service.getLatestBySubCategory(GeneralNotesSubCategoryType.HYGIENE_BATH);
        assertTrue(bath.isBath());
        assertTrue(bath.isCompleted());
        assertEquals("warm", bath.getNotes());
        List<GeneralNote> hygiene = service.getAllByCategories(Collections.singletonList(GeneralNotesCategoryType.HYGIENE));
        assertEquals(1, hygiene.size());
        // A filter on a different category must return nothing, which shows the category list is
        // applied and not ignored.
        assertTrue(service.getAllByCategories(Collections.singletonList(GeneralNotesCategoryType.DIARY)).isEmpty());
    }

    @Test
    public void untimedNoteWithoutSubcategoryEndsWhenItStarts() {
        Date start = new Date(System.currentTimeMillis() - 60000);
        // The false flag marks the note untimed. With no end given, the service is expected to set
        // the end to the start.
        service.save(new GeneralNote(null, GeneralNotesCategoryType.DIARY, null, start, null, false, "first smile"));

        GeneralNote note = service.getLatestByCategory(GeneralNotesCategoryType.DIARY);
        assertFalse(note.isInProgress());
        assertEquals(start, note.getEndTime());
        assertEquals(null, note.getSubCategory());
    }
}
