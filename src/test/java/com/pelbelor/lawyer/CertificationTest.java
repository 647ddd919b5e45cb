/*
 * Drives the lawyer certification flow through Robolectric: the state screen, then the personal
 * data, qualification and legal expertise steps. Each step is checked for its field validation,
 * its submission and its read-only form once certified. Each test logs in with an account and a
 * certification state, starts a screen, types and clicks, then waits for a toast or the next
 * activity. What a step stored is read back through the app's own WebApiHelper calls by fetch,
 * which turns a listener callback into a returned value. The helpers at the end find views by
 * walking the view tree and idle the main looper after each click, so its handlers have run before
 * anything is checked.
 */
package com.pelbelor.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelbelor.lawyer.activity.AttActivity;
import com.pelbelor.lawyer.activity.LegalExpertiseActivity;
import com.pelbelor.lawyer.activity.LoginActivity;
import com.pelbelor.lawyer.activity.PersonalDataActivity;
import com.pelbelor.lawyer.activity.QualificationActivity;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.TextUtil;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.LawyerLegalEN;
import com.pelbelor.lawyer.webapi.responseEN.QualificationEN;
import com.pelbelor.lawyer.webapi.responseEN.UserCenterInfoEN;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Consumer;

/** Jobs 25–28: the certification state screen and the three certification steps. */
public class CertificationTest extends AppTestCase {
    /**
     * Base of every backend path the tests read back through fetch; each path name is appended to
     * it, as in URL plus lawyer_basic_message.
     */
    private static final String URL = "http://api.example/Lawyer/";

    @Test
    public void job25_attScreenShowsThePanelOfTheState() throws Exception {
        // Panels in the order their visibility is written into seen, so each string in shown has
        // one character per panel, 1 meaning visible.
        int[] panels = {R.id.wrz_top_layout, R.id.wrz_bottom_layout, R.id.zzrz_layout, R.id.zzsb_layout};
        // Indexed by the state number: state 0 shows the first two panels (1100), states 1 and 2
        // only the third (0010), state 3 only the fourth (0001).
        String[] shown = {"1100", "0010", "0010", "0001"};
        for (int state = 0; state < 4; state++) {
            // The state is passed as a string, so state 2 logs in with "2"; each round starts a
            // fresh screen for that state.
            login(UNCERTIFIED, "" + state);
            AttActivity att = start(AttActivity.class);
            String seen = "";
            for (int panel : panels) {
                // For state 3 this loop appends 0, 0, 0, 1 and must build 0001.
                seen += att.findViewById(panel).getVisibility() == View.VISIBLE ? "1" : "0";
            }
            assertEquals("state " + state, shown[state], seen);
        }
        login(UNCERTIFIED, "0");
        AttActivity att = start(AttActivity.class);
        // State 0 offers the button that starts certification; it opens the personal data step and
        // closes the state screen.
        click(att, R.id.att_rz_btn_id);
        next(att, PersonalDataActivity.class);
        assertTrue(att.isFinishing());
        login(REFUSED, "3");
        att = start(AttActivity.class);
        // A refused lawyer (state 3) restarts through a different button that leads to the same
        // first step.
        click(att, R.id.jx_rz_btn_id);
        next(att, PersonalDataActivity.class);
        // an empty state is fetched from the backend
        login(REFUSED, "");
        AttActivity fetched = start(AttActivity.class);
        // With no cached state the screen asks the backend, which holds state 3 for this account,
        // so the refused panel only appears once that answer is in.
        waitFor(() -> LawyerApplication.isAtt.equals("3"));
        assertEquals(View.VISIBLE, fetched.findViewById(R.id.zzsb_layout).getVisibility());
    }

    @Test
    public void job25_26_personalDataIsStoredAndARefusedLawyerWaitsAgain() throws Exception {
        login(REFUSED, "3");
        PersonalDataActivity step = start(PersonalDataActivity.class);
        // The shown photo must be the very Bitmap the crop returned, which assertSame checks
        // rather than equal contents.
        Bitmap photo = cropPhoto(step);
        assertSame(photo, ((BitmapDrawable) ((ImageView) step.findViewById(R.id.ps_img_id)).getDrawable()).getBitmap());
        type(step, R.id.pd_name_et, "赵新");
        // A lowercase check letter is accepted, as the ID checks below also expect.
        type(step, R.id.pd_idnum_tv, "11010519491231002x");
        click(step, R.id.pd_sex_et);
        // The sex field opens a choice dialog, and the chosen label is copied back into the field.
        clickText(ShadowDialog.getLatestDialog(), "女");
        assertEquals("女", text(step, R.id.pd_sex_et));
        click(step, R.id.pd_nextbutton_id);
        // Submission is asynchronous, so the test waits until the next activity has been started
        // before reading it.
        waitFor(() -> shadowOf(step).peekNextStartedActivity() != null);
        next(step, QualificationActivity.class);
        // Reads the stored profile back from the backend to prove the values were saved, not just
        // shown; the uploaded photo comes back as a path containing /upload/.
        UserCenterInfoEN stored = fetch(l -> WebApiHelper.getAttUserinfo(URL + "lawyer_basic_message", REFUSED, l));
        assertEquals("赵新", stored.getTrueName());
        assertEquals("11010519491231002x", stored.getId_card());
        assertEquals("女", stored.getSex());
        assertTrue(stored.getHeadPhoto().contains("/upload/"));
        // After resubmitting, the certification check answers 1.
        assertEquals("1", CertificationTest.<String>fetch(l -> WebApiHelper.getAttIsOk(URL + "check_ident_lawyer", REFUSED, l)));
        // the next login fetches the state, and the state screen shows it
        LawyerApplication.isAtt = "";
        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.login_userPhone, REFUSED);
        type(again, R.id.login_userPwd, PASSWORD);
        click(again, R.id.btn_login);
        waitFor(() -> LawyerApplication.isAtt.equals("1"));
        AttActivity att = start(AttActivity.class);
        // State 1 shows the waiting panel and hides the refused one, matching the 0010 row of the
        // first test.
        assertEquals(View.VISIBLE, att.findViewById(R.id.zzrz_layout).getVisibility());
        assertEquals(View.GONE, att.findViewById(R.id.zzsb_layout).getVisibility());
    }

    @Test
    public void job26_checksInOrderAndReadOnlyOnceCertified() throws Exception {
        // Without a login the step refuses to submit and asks the user to log in first.
        click(start(PersonalDataActivity.class), R.id.pd_nextbutton_id);
        assertEquals("请先登录", toast());
        login(UNCERTIFIED, "0");
        PersonalDataActivity step = start(PersonalDataActivity.class);
        // Each step below fixes the previous complaint and uncovers the next, so the checks run in
        // a fixed order: name, photo, ID present, ID format, sex.
        expectToast(step, R.id.pd_nextbutton_id, "姓名不能为空");
        type(step, R.id.pd_name_et, "赵新");
        expectToast(step, R.id.pd_nextbutton_id, "头像不能为空");
        // Cancelling the camera leaves the photo empty, so the photo check would still fail here.
        cancelCamera(step);
        cropPhoto(step);
        expectToast(step, R.id.pd_nextbutton_id, "身份证号不能为空");
        // This number differs from the accepted one only in its last character, so it fails the
        // format check.
        type(step, R.id.pd_idnum_tv, "110105194912310021");
        expectToast(step, R.id.pd_nextbutton_id, "身份证号格式不对");
        type(step, R.id.pd_idnum_tv, "11010519491231002X");
        expectToast(step, R.id.pd_nextbutton_id, "性别不能为空");
        // No failed check closes the step.
        assertFalse(step.isFinishing());
        click(step, R.id.pd_sex_et);
        clickText(ShadowDialog.getLatestDialog(), "男");
        // With every field filled, the submission goes to an account the backend does not know and
        // must fail without leaving the screen.
        expectFailure(step, "提交失败", false);

        // A certified lawyer (state 2) gets the stored data loaded into a read-only form.
        login(CERTIFIED, "2");
        PersonalDataActivity shown = start(PersonalDataActivity.class);
        waitFor(() -> text(shown, R.id.pd_name_et).equals("王明"));
        assertEquals("11010519491231002X", text(shown, R.id.pd_idnum_tv));
        assertEquals("男", text(shown, R.id.pd_sex_et));
        // Once certified, the name can't be edited and the photo can't be replaced.
        assertFalse(shown.findViewById(R.id.pd_name_et).isFocusable());
        assertFalse(shown.findViewById(R.id.ps_img_id).isClickable());
        waitFor(() -> ((ImageView) shown.findViewById(R.id.ps_img_id)).getDrawable() != null);
        // In read-only mode the button only moves on to the next step.
        click(shown, R.id.pd_nextbutton_id);
        next(shown, QualificationActivity.class);
        // The earlier uncertified step, submitted offline, shows the network error instead.
        expectFailure(step, step.getString(R.string.network_error), true);
    }

    @Test
    public void job26_28_idNumberAndEmailChecks() {
        // Accepted: 18 characters ending in an upper or lower case X, 18 digits, and a 15-digit
        // form.
        for (String id : new String[]{"11010519491231002X", "11010519491231002x", "110105198001010016", "110105491231002"}) {
            assertTrue(id, TextUtil.isValidID(id));
        }
        // Rejected: a wrong last character, February 30, two 17-character forms, a letter among
        // the digits, month 13 in the 15-digit form, and the empty string.
        for (String id : new String[]{"110105194912310021", "110105194902300020", "11010519491231002", "1101051949123100X",
                "11010A19491231002X", "110105491331002", ""}) {
            assertFalse(id, TextUtil.isValidID(id));
        }
        // Plus signs, dots and multi-level domains are accepted in an address.
        for (String mail : new String[]{"wangming@example.com", "a.b+c@mail.example.com.cn"}) {
            assertTrue(mail, TextUtil.isEmail(mail));
        }
        // Rejected: no @, nothing after it, nothing before it, no top-level domain, a one-letter
        // top-level domain, and a space in the local part.
        for (String mail : new String[]{"wangming", "wangming@", "@example.com", "wang@example", "wang@example.c", "wang ming@example.com"}) {
            assertFalse(mail, TextUtil.isEmail(mail));
        }
    }

    @Test
    public void job27_qualificationIsStoredAndOpensStepThree() throws Exception {
        login(UNCERTIFIED, "0");
        QualificationActivity step = start(QualificationActivity.class);
        // The number typed here comes back from the backend as getDiploma().
        type(step, R.id.lawyer_num_id, "11101201610654321");
        cropPhoto(step);
        click(step, R.id.pra_ares_id);
        // Saving the area dialog unchanged fills the field with the text and the two tags checked
        // below.
        save(ShadowDialog.getLatestDialog());
        EditText area = step.findViewById(R.id.pra_ares_id);
        assertEquals("北京市 东城区", area.getText().toString());
        assertEquals("11", area.getTag(R.id.tag_1));
        assertEquals("110101", area.getTag(R.id.tag_2));
        click(step, R.id.pra_time_id);
        Dialog dates = ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 is June and the field shows 2016-06-01.
        findView(dates.getWindow().getDecorView(), DatePicker.class).updateDate(2016, 5, 1);
        save(dates);
        assertEquals("2016-06-01", text(step, R.id.pra_time_id));
        click(step, R.id.pd_nextbutton_id);
        // The success toast follows the save answer; only then is the next step started.
        waitForToast("成功");
        next(step, LegalExpertiseActivity.class);
        QualificationEN stored = fetch(l -> WebApiHelper.getAttQualification(URL + "lawyer_practitioner", UNCERTIFIED, l));
        assertEquals("11101201610654321", stored.getDiploma());
        // The area text is the province and city joined by a single space.
        assertEquals("北京市 东城区", stored.getProvince() + " " + stored.getCity());
        assertEquals("2016-06-01", stored.getDiploma_time());
        assertTrue(stored.getDiploma_img().contains("/upload/"));
    }

    @Test
    public void job27_requiredFieldsAndReadOnlyOnceCertified() throws Exception {
        login(UNCERTIFIED, "0");
        QualificationActivity step = start(QualificationActivity.class);
        // With every field empty, one message covers all the required fields.
        expectToast(step, R.id.pd_nextbutton_id, "带*号为必填项目，请将资料补充完整");
        type(step, R.id.lawyer_num_id, "11101201610654321");
        click(step, R.id.pra_ares_id);
        save(ShadowDialog.getLatestDialog());
        click(step, R.id.pra_time_id);
        save(ShadowDialog.getLatestDialog());
        // everything but the photo
        expectToast(step, R.id.pd_nextbutton_id, "带*号为必填项目，请将资料补充完整");
        // Cancelling the camera must not close the step or fill the photo.
        cancelCamera(step);
        assertFalse(step.isFinishing());
        cropPhoto(step);
        expectFailure(step, "提交失败", false);

        login(CERTIFIED, "2");
        QualificationActivity shown = start(QualificationActivity.class);
        // The certified form is filled from the backend, so the test waits for the number before
        // reading the other fields.
        waitFor(() -> text(shown, R.id.lawyer_num_id).equals("11101201010123456"));
        assertEquals("北京市 朝阳区", text(shown, R.id.pra_ares_id));
        assertEquals("2010-07-01", text(shown, R.id.pra_time_id));
        // Once certified, the area field no longer opens its dialog.
        assertFalse(shown.findViewById(R.id.pra_ares_id).isClickable());
        click(shown, R.id.pd_nextbutton_id);
        next(shown, LegalExpertiseActivity.class);
        expectFailure(step, step.getString(R.string.network_error), true);
    }

    @Test
    public void job28_expertiseIsStoredAndClosesTheScreen() throws Exception {
        login(UNCERTIFIED, "0");
        LegalExpertiseActivity step = start(LegalExpertiseActivity.class);
        // Before anything is chosen, the grid offers 8 areas.
        GridView grid = loadedGrid(step, 8);
        // Positions 0 and 2 are stored in grid order, as the first and third labels.
        tap(grid, 0);
        tap(grid, 2);
        fillExpertise(step, "zhaoxin@example.com");
        click(step, R.id.pra_button_id);
        waitForToast("设置成功");
        // Saving the expertise ends the flow, so this step closes itself instead of starting
        // another.
        assertTrue(step.isFinishing());
        LawyerLegalEN stored = fetch(l -> WebApiHelper.getAttLegal(URL + "lawyer_law_special", UNCERTIFIED, l));
        assertEquals(Arrays.asList("婚姻家庭", "房产纠纷"), stored.getDomain());
        assertEquals("zhaoxin@example.com", stored.getEmail());
        // After the third step the certification check answers 1.
        assertEquals("1", CertificationTest.<String>fetch(l -> WebApiHelper.getAttIsOk(URL + "check_ident_lawyer", UNCERTIFIED, l)));
    }

    @Test
    public void job28_selectionLimitChecksAndReadOnlyOnceCertified() throws Exception {
        login(UNCERTIFIED, "0");
        LegalExpertiseActivity step = start(LegalExpertiseActivity.class);
        GridView grid = loadedGrid(step, 8);
        // Choosing no area is the first check.
        expectToast(step, R.id.pra_button_id, "请选择擅长领域");
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        // A fourth choice is refused with a warning that at most three may be chosen.
        tap(grid, 3);
        assertEquals("最多可选择三项！", toast());
        // Deselecting position 0 leaves 1 and 2; with the toasts cleared, choosing 3 makes three
        // and must raise no warning.
        tap(grid, 0);
        ShadowToast.reset();
        tap(grid, 3);
        assertNull(toast());
        // With areas chosen but the text fields empty, the next check asks for the rest of the
        // form.
        expectToast(step, R.id.pra_button_id, "请将资料填写完整");
        // This address has no top-level domain, which isEmail rejects.
        fillExpertise(step, "zhaoxin@example");
        expectToast(step, R.id.pra_button_id, "请输入正确的邮箱");
        type(step, R.id.pra_mail_id, "zhaoxin@example.com");
        click(step, R.id.pra_button_id);
        waitForToast("设置成功");
        LawyerLegalEN stored = fetch(l -> WebApiHelper.getAttLegal(URL + "lawyer_law_special", UNCERTIFIED, l));
        // The stored list holds the labels of positions 1, 2 and 3, the ones left selected.
        assertEquals(Arrays.asList("医疗纠纷", "房产纠纷", "知识产权"), stored.getDomain());

        login(CERTIFIED, "2");
        LegalExpertiseActivity shown = start(LegalExpertiseActivity.class);
        // A certified lawyer's grid shows only the 3 stored areas instead of all 8.
        GridView domains = loadedGrid(shown, 3);
        assertEquals("合同纠纷", ((TextView) domains.getChildAt(2).findViewById(R.id.select_id)).getText().toString());
        assertEquals("北京明理律师事务所", text(shown, R.id.pra_agency_id));
        assertFalse(shown.findViewById(R.id.pra_mail_id).isFocusable());
        click(shown, R.id.pra_button_id);
        // In read-only mode the button just closes the screen.
        assertTrue(shown.isFinishing());
        // the sections can't be loaded: submitting asks for a field
        login(UNCERTIFIED, "0");
        // Offline the area list fails to load; with nothing to choose from, submitting stops at
        // the first check.
        goOffline();
        LegalExpertiseActivity offline = start(LegalExpertiseActivity.class);
        waitForToast(offline.getString(R.string.network_error));
        expectToast(offline, R.id.pra_button_id, "请选择擅长领域");
    }

    /** Picks a photo from the album (the dialog also offers the camera) and returns the crop result. */
    private static Bitmap cropPhoto(Activity activity) {
        // The photo view opens a dialog whose positive button is the camera and whose negative
        // button is the album.
        click(activity, R.id.ps_img_id);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拍照", pick.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("相册", pick.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        pick.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the click's posted work, so the album intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Returning a picked image URI makes the step start the crop activity on it.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 150 by 150 bitmap is returned in the data extra, where the step reads the cropped
        // image.
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Clearing the recorded starts keeps later next-activity checks from seeing the album and
        // crop intents.
        shadow.clearNextStartedActivities();
        return photo;
    }

    /** The camera (request 2; not driven here, its file:// output needs a media scan) is cancelled: no crop follows. */
    private static void cancelCamera(Activity activity) {
        // Request code 2 with RESULT_CANCELED and no data must be ignored, so no crop or other
        // activity starts.
        shadowOf(activity).callOnActivityResult(2, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Submits a filled step that the backend refuses (no such account) or can't get: the loading dialog closes. */
    private static void expectFailure(Activity step, String message, boolean offline) throws Exception {
        // An unknown phone number makes the backend refuse the submission; offline, a known
        // account is used and the network is cut, so the toast is the network error.
        login(offline ? UNCERTIFIED : "13800000009", "0");
        if (offline) {
            goOffline();
        }
        click(step, R.id.pd_nextbutton_id);
        waitForToast(message);
        // The loading dialog must be dismissed on either failure, and the step stays open for
        // another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(step.isFinishing());
    }

    /**
     * Fills the six text fields with distinct values by appending each view ID, then the email,
     * which the caller makes valid or not.
     */
    private static void fillExpertise(Activity a, String mail) {
        int[] ids = {R.id.pra_agency_id, R.id.pra_office_id, R.id.pra_phone_id, R.id.pra_jybj_id,
                R.id.pra_self_intro_id, R.id.pra_success_case_id};
        for (int id : ids) {
            type(a, id, "北京新知律师事务所" + id);
        }
        type(a, R.id.pra_mail_id, mail);
    }

    /**
     * Waits until the adapter holds count items, then idles 100 ms for layout; the child count
     * check makes sure every item is a laid-out view that tap can reach.
     */
    private static GridView loadedGrid(Activity a, int count) throws Exception {
        GridView grid = a.findViewById(R.id.linearLayouts);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        idleFor(100);
        assertEquals(count, grid.getChildCount());
        return grid;
    }

    private static void tap(GridView grid, int position) {
        // performItemClick takes the child view, its position and an item ID; here the position
        // doubles as the ID.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void expectToast(Activity a, int id, String message) {
        // Resetting first means toast() can only return a message raised by this click.
        ShadowToast.reset();
        click(a, id);
        assertEquals(message, toast());
    }

    private static void save(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(Dialog dialog, String label) {
        findView(dialog.getWindow().getDecorView(), TextView.class, label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the first view of the type, with no label test.
     */
    private static <V extends View> V findView(View view, Class<V> type) {
        return findView(view, type, null);
    }

    /**
     * Depth-first search in child order that returns the first match; with a label the view must
     * also be a TextView whose text equals it, or the cast fails. Returns null when nothing
     * matches.
     */
    private static <V extends View> V findView(View view, Class<V> type, String label) {
        if (type.isInstance(view) && (label == null || label.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findView(((ViewGroup) view).getChildAt(i), type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes one of the app's own WebApiHelper calls and waits for its answer. */
    @SuppressWarnings("unchecked")
    private static <T> T fetch(Consumer<MyListener<T>> call) throws Exception {
        // An array element lets the anonymous listener write a value that this method reads after
        // the wait.
        Object[] got = {null};
        call.accept(new MyListener<T>() {
            @Override
            public void onResponse(T object) {
                got[0] = object;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error is stored too, so the wait ends on failure; the unchecked cast then
                // hands a VolleyError to the caller, where assigning it to the expected type
                // throws ClassCastException.
                got[0] = error;
            }
        });
        // A null response leaves the slot empty, so this condition never becomes true.
        waitFor(() -> got[0] != null);
        return (T) got[0];
    }
}
