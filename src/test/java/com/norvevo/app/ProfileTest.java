/*
 * Drives the profile screen of a signed-in MainActivity. Each test opens it from the menu and
 * checks the shown values, then edits fields across two edit screens and saves. It compares what
 * the service stored, read back through the API, with what the screen redraws. Every helper reads
 * views from the activity that openProfile sets, so each test calls openProfile first. After that,
 * edit, then next, then save move forward one screen at a time, and save returns the answer
 * dialog.
 */
package com.norvevo.app;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.stub.TicketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.norvevo.app.MainScreenTest.NEW_USER;
import static com.norvevo.app.MainScreenTest.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen and its two edit screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Kept so a test can stop the stub service and make the save's request fail.
     */
    private TicketService service;
    /**
     * Null until openProfile runs; every helper below dereferences it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the service is in place before openProfile signs in against
        // it.
        service = Host.service();
    }

    /** Signs in and taps "Я" in the menu. */
    private void openProfile(String login) {
        // The tests use two logins: USER with a filled profile and NEW_USER with an empty one, as
        // their assertions show.
        activity = MainScreenTest.signedIn(login);
        MainScreenTest.menuItem(activity, "Я").performClick();
        // The profile counts as shown only once tvSurname exists; reading views before that would
        // find none.
        Host.idleUntil("the profile", () -> activity.findViewById(R.id.tvSurname) != null);
    }

    /** Taps the toolbar's edit button. */
    private void edit() {
        tap(R.id.ibAction);
        // etLastName exists only on the first edit screen, so its presence marks the switch.
        Host.idleUntil("the first edit screen", () -> activity.findViewById(R.id.etLastName) != null);
    }

    /**
     * Taps Next and waits for etSeries, a field only the second edit screen has.
     */
    private void next() {
        tap(R.id.btnNext);
        Host.idleUntil("the second edit screen", () -> activity.findViewById(R.id.etSeries) != null);
    }

    private String text(int id) {
        return Trips.text(activity, id);
    }

    /**
     * Sets the text on the view directly, without key events; the saved values in the tests show
     * the screen reads fields only when it moves on or saves.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        Accounts.tap(activity.findViewById(id));
    }

    /**
     * Months are 1-based here but updateDate takes 0-based months, hence month - 1. For example,
     * pickDate(id, 1990, 3, 5) picks March 5th, stored as 05.03.1990.
     */
    private void pickDate(int id, int year, int month, int day) {
        tap(id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close, so the next step runs on the edit screen and not under
        // the dialog.
        Host.idleUntil("the picked date", () -> !picker.isShowing());
    }

    /**
     * Selects the first entry whose toString equals name and skips null entries. No match fails
     * the test instead of leaving the old selection in place.
     */
    private void pick(int id, String name) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            if (item != null && name.equals(item.toString())) {
                spinner.setSelection(i);
                return;
            }
        }
        fail("no " + name);
    }

    /** Taps save on the second screen and waits for the service's answer. */
    private AlertDialog save() {
        tap(R.id.btnSave);
        // The date pickers are framework AlertDialogs, not the support AlertDialog, so only the
        // service's answer can satisfy this wait.
        Host.idleUntil("the saved dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Profile stored() {
        // Reads what the service kept, independent of the screen, using the activity's session id;
        // blockingGet waits for the call's answer.
        return NorvevoApi.getInstance().getUser(activity.getSsid()).blockingGet();
    }

    @Test
    public void showsProfileThenEditsBothScreensSavesAndGoesBack() {
        openProfile(USER);
        assertEquals("Петров", text(R.id.tvSurname));
        assertEquals("Иван Сергеевич", text(R.id.tvName));
        assertEquals(USER, text(R.id.tvEmail));
        // Dates show as dd.MM.yyyy on the profile.
        assertEquals("12.04.1985", text(R.id.tvDateBirthValue));
        assertEquals("+79001234567", text(R.id.tvPhoneValue));
        assertEquals("Мужской", text(R.id.tvGenderValue));
        assertEquals("Паспорт РФ", text(R.id.tvDocumentKindValue));
        assertEquals("4510", text(R.id.tvSeriaValue));
        assertEquals("123456", text(R.id.tvNumberValue));
        assertEquals("15.06.2015", text(R.id.tvIssueDateValue));
        assertEquals("Россия", text(R.id.tvCitizenShipValue));

        edit();
        assertEquals("Петров", text(R.id.etLastName));
        type(R.id.etLastName, "Сидорова");
        type(R.id.etFirstName, "Анна");
        type(R.id.etMiddleName, "Петровна");
        // The spinner shows words, but the service keeps codes: "Женский" is stored as "FEMALE".
        pick(R.id.spGender, "Женский");
        pickDate(R.id.etBirthday, 1990, 3, 5);
        type(R.id.etPhone, "+79990001122");
        tap(R.id.btnNext);

        Host.idleUntil("the second edit screen", () -> activity.findViewById(R.id.etSeries) != null);
        assertEquals("4510", text(R.id.etSeries));
        // "Заграничный паспорт" is stored as doc type id 3 and "Казахстан" as citizenship id 3,
        // per the assertions below.
        pick(R.id.spDocType, "Заграничный паспорт");
        type(R.id.etSeries, "77");
        type(R.id.etNumber, "6543210");
        pickDate(R.id.etIssueDate, 2020, 1, 20);
        pick(R.id.spCitizenship, "Казахстан");
        AlertDialog dialog = save();

        assertEquals("Данные пользователя успешно сохранены",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Profile stored = stored();
        assertEquals("Сидорова", stored.getLastName());
        assertEquals("Анна", stored.getFirstName());
        assertEquals("Петровна", stored.getMiddleName());
        assertEquals("FEMALE", stored.getGender());
        // The birth date is stored as a date object and formatted here, while the issue date comes
        // back as a string.
        assertEquals("05.03.1990", stored.getBirthDate().toString("dd.MM.yyyy"));
        assertEquals("+79990001122", stored.getPhone());
        assertEquals(3, stored.getDocTypeId());
        assertEquals("77", stored.getSerie());
        assertEquals("6543210", stored.getDocNumber());
        assertEquals("20.01.2020", stored.getIssueDateStr());
        assertEquals(3, stored.getCitizenshipId());

        // OK on the answer dialog returns to the profile, which must show the new values.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil("the profile again", () -> activity.findViewById(R.id.tvSurname) != null);
        assertEquals("Сидорова", text(R.id.tvSurname));
        // The name line is the first and middle names joined by a space.
        assertEquals("Анна Петровна", text(R.id.tvName));
        assertEquals("Женский", text(R.id.tvGenderValue));
        assertEquals("05.03.1990", text(R.id.tvDateBirthValue));
        assertEquals("Заграничный паспорт", text(R.id.tvDocumentKindValue));
        assertEquals("20.01.2020", text(R.id.tvIssueDateValue));
        assertEquals("Казахстан", text(R.id.tvCitizenShipValue));
    }

    @Test
    public void emptiedAndUntouchedFieldsKeepTheirOldValues() {
        openProfile(USER);
        edit();
        // Emptied fields keep their old values: the blank last name, phone and series are stored
        // as Петров, +79001234567 and 4510.
        type(R.id.etLastName, "");
        type(R.id.etPhone, "");
        type(R.id.etFirstName, "Пётр");
        next();
        type(R.id.etSeries, "");
        // The dialog itself is ignored; waiting for it only ensures the save has been answered
        // before reading back.
        save();

        Profile stored = stored();
        assertEquals("Пётр", stored.getFirstName());
        assertEquals("Петров", stored.getLastName());
        assertEquals("+79001234567", stored.getPhone());
        assertEquals("4510", stored.getSerie());
        // The issue date was never touched and stays unchanged.
        assertEquals("15.06.2015", stored.getIssueDateStr());
    }

    @Test
    public void newUserFillsEmptyProfileAndTheMenuTagGoes() {
        openProfile(NEW_USER);
        // An empty profile shows placeholders instead of values.
        assertEquals("Фамилия", text(R.id.tvSurname));
        assertEquals("Имя Отчество", text(R.id.tvName));
        assertEquals("Не заполнено", text(R.id.tvDocumentKindValue));
        assertEquals("Не заполнено", text(R.id.tvCitizenShipValue));

        edit();
        type(R.id.etLastName, "Смирнов");
        type(R.id.etFirstName, "Олег");
        type(R.id.etMiddleName, "Павлович");
        pick(R.id.spGender, "Мужской");
        pickDate(R.id.etBirthday, 1970, 12, 31);
        type(R.id.etPhone, "+79115550000");
        next();
        pick(R.id.spDocType, "Паспорт РФ");
        type(R.id.etSeries, "1111");
        type(R.id.etNumber, "222222");
        pickDate(R.id.etIssueDate, 2010, 2, 28);
        pick(R.id.spCitizenship, "Россия");
        save().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Host.idleUntil("the profile again", () -> activity.findViewById(R.id.tvSurname) != null);
        assertEquals("Паспорт РФ", text(R.id.tvDocumentKindValue));
        assertEquals("Россия", text(R.id.tvCitizenShipValue));
        // isFilled holds once every field on both screens has a value.
        assertTrue(stored().isFilled());
        tap(R.id.ibBack);
        // Back in the menu, the "Я" item's tag is hidden once the profile is filled.
        assertEquals(View.GONE, MainScreenTest.menuItem(activity, "Я").findViewById(R.id.ivTag).getVisibility());
    }

    /** Back before the save's answer (the service is down): the failure reaches no screen. */
    @Test
    public void backBeforeSaveAnswerShowsNothing() {
        openProfile(USER);
        edit();
        next();
        // With answers held and the service stopped, the save cannot be answered before back is
        // pressed.
        Host.answersWait();
        service.stop();
        activity.findViewById(R.id.btnSave).performClick();
        // Back leaves the second edit screen for the first, which still shows the old last name.
        activity.onBackPressed();
        assertEquals("Петров", text(R.id.etLastName));
        // Idling runs whatever the failed save left pending; no crash may be recorded and no
        // support AlertDialog may appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.crash);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
