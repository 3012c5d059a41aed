/*
 * Robolectric tests that drive the driver's document screens end to end against the fake backend
 * held in server: head-image upload, document-photo upload, bank-card binding and change, and the
 * certification form. Each test logs a phone in, starts a screen by an explicit intent and then
 * acts through shared helpers. pick feeds a JPEG back as the image selector's result, fillCard
 * works the bank popup and text fields, and document and city open a child screen and hand its
 * result back to the parent. Assertions check both the toast the screen raises and what the server
 * stored, with uploaded bytes fetched back through served.
 */
package com.fenlaren.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.fenlaren.driver.activityperson.BoundBankCardActivity;
import com.fenlaren.driver.activityperson.DriverIdentifyActivity;
import com.fenlaren.driver.activityperson.UploadHeadActivity;
import com.fenlaren.driver.activityperson.UploadImageActivity;
import com.fenlaren.driver.utils.AppConstant;
import com.orhanobut.hawk.Hawk;

import io.github.lijunguan.imgselector.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentsTest extends AppTest {
    /**
     * Builds the intent against the Robolectric application context, so the activity under test
     * can start without a launching activity.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Taps the button that opens ImageSelector and returns the image as the picker does. */
    private void pick(Activity a, int button, File image) throws Exception {
        // The click must start the image selector for a result. The next started-for-result intent
        // is taken and checked to be ImageSelectorActivity before replying, so a button wired
        // elsewhere fails here instead of silently never getting an image.
        click(a, button);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The reply is a one-element path list under selected_result. It is sent with the same
        // picker intent, so the screen matches it to its own request.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_result", new ArrayList<>(Collections.singletonList(image.getPath()))));
    }

    /** The bytes the backend serves for an uploaded file. */
    private byte[] served(String id) throws Exception {
        // Reads the whole body the files endpoint serves for the id. Callers either compare it
        // byte for byte or decode only its bounds.
        return new URL("http://203.0.113.10:8082/cfw-app-server/files/" + id).openStream().readAllBytes();
    }

    private void assertClickShows(Activity a, int button, String toast) throws Exception {
        // The toast is read right after the click without waiting, so this suits only checks the
        // screen makes locally before sending any request.
        click(a, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the screen's requests are answered (their progress dialog closed). */
    private void answered() throws Exception {
        // A dialog that was never created counts as answered, just like one that has closed. The
        // assertTrue fails the test if waitFor gives up.
        assertTrue(waitFor(() -> latestDialog() == null || !latestDialog().isShowing()));
    }

    @Test
    public void aLargeHeadImageIsCompressedAndUploaded() throws Exception {
        loggedIn(PHONE);
        UploadHeadActivity upload = start(intent(UploadHeadActivity.class));
        ImageView head = upload.findViewById(R.id.touxiang);
        Drawable before = head.getDrawable();
        // A 2600 by 1600 JPEG is picked. The preview counts as updated only once the ImageView
        // holds a different Drawable object than before, so the wait compares references.
        pick(upload, R.id.selectPhoto, jpeg("big.jpg", 2600, 1600));
        assertTrue(waitFor(() -> head.getDrawable() != before));
        click(upload, R.id.commitHead);
        assertTrue(waitToast("上传成功"));
        // The server keeps the uploaded file id in the user's head field. Only the bounds are
        // decoded (inJustDecodeBounds), and a width of at most 1280 proves the 2600-pixel-wide
        // source was scaled down before upload.
        byte[] bytes = served(server.user(PHONE).getString("head"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        assertTrue(o.outWidth > 0 && o.outWidth <= 1280);
        // Checked only after the success toast, because the static flag is set on the successful
        // upload path.
        assertTrue(AppConstant.IsHeadRefresh);
    }

    @Test
    public void aDocumentPhotoIsUploaded() throws Exception {
        loggedIn(PHONE);
        // uploadKind idCardHand picks the document slot; the server files this upload under key
        // "1" of the user's docs.
        UploadImageActivity upload = start(intent(UploadImageActivity.class).putExtra("uploadKind", "idCardHand"));
        // With no photo chosen, commit is refused locally before any request.
        assertClickShows(upload, R.id.commit, "请选择图片");
        File gone = jpeg("gone.jpg", 320, 200);
        pick(upload, R.id.selectPhoto, gone);
        // The picked file is deleted before commit. The screen then holds a path that no longer
        // exists and must show the failure toast.
        assertTrue(gone.delete());
        click(upload, R.id.commit);
        assertTrue(waitToast("上传失败"));
        File photo = jpeg("idcard.jpg", 320, 200);
        // A fresh pick replaces the stale path, and this upload must succeed.
        pick(upload, R.id.selectPhoto, photo);
        click(upload, R.id.commit);
        assertTrue(waitToast("上传成功"));
        String id = server.user(PHONE).getJSONObject("docs").getString("1");
        // The screen finishes with result code IdCardRequest and puts the server-assigned id in
        // the id extra, which is what the calling screen receives.
        assertEquals(AppConstant.IdCardRequest, shadowOf(upload).getResultCode());
        assertEquals(id, shadowOf(upload).getResultIntent().getStringExtra("id"));
        // The served bytes equal the file on disk, so this small photo goes up unchanged, unlike
        // the large head image.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served(id));
    }

    /** Chooses the bank in SelectBankPopup and types branch and card number. */
    private void fillCard(Activity a, int bank, String branch, String card) throws Exception {
        // The bank list reaches Hawk under bankNames asynchronously, so the popup is opened only
        // after it exists.
        assertTrue(waitFor(() -> Hawk.get("bankNames") != null));
        // The bank is chosen by its position in the latest popup's bankList. Positions 2 and 5 are
        // the ones whose bank names the binding test asserts.
        click(a, R.id.selectBank);
        ((ListView) latestPopup().getContentView().findViewById(R.id.bankList)).performItemClick(null, bank, bank);
        type(a, R.id.zhihangName, branch);
        type(a, R.id.cardNumber, card);
    }

    @Test
    public void aBankCardIsBoundThenChangedWithTheSmsCode() throws Exception {
        loggedIn(PHONE);
        // A bind needs a name on the user. Without userName the server refuses it with 请先进行实名认证,
        // as theBankCardFormRefusesEachWrongInput shows.
        server.user(PHONE).put("userName", "张三");
        // type 1 is bind mode, which submits without an SMS code.
        BoundBankCardActivity bind = start(intent(BoundBankCardActivity.class).putExtra("type", 1));
        fillCard(bind, 2, "天河支行", "6222020200112233");
        click(bind, R.id.sure);
        assertTrue(waitToast("绑定成功"));
        JSONObject card = server.user(PHONE).getJSONObject("bankCard");
        assertEquals("中国银行", card.getString("bankName"));
        assertEquals("6222020200112233", card.getString("cardNo"));

        // type 2 is change mode. It carries the bound card's crmBankCardId and needs an SMS code
        // of kind ADDBANK.
        BoundBankCardActivity change = start(intent(BoundBankCardActivity.class).putExtra("type", 2)
                .putExtra("crmBankCardId", card.getString("crmBankCardId")));
        fillCard(change, 5, "体育西支行", "6225880211223344556");
        click(change, R.id.countBtn);
        assertTrue(waitToast("短信发送成功"));
        String code = server.lastCode(PHONE, "ADDBANK");
        // A code one above the real one is always wrong: 123456 becomes 123457. parseInt drops
        // leading zeros, so 012345 becomes 12346, which still differs.
        type(change, R.id.yanzhengCode, String.valueOf(Integer.parseInt(code) + 1));
        click(change, R.id.sure);
        assertTrue(waitToast("验证码错误"));
        // The refused change must leave the stored card number untouched.
        assertEquals("6222020200112233", server.user(PHONE).getJSONObject("bankCard").getString("cardNo"));
        type(change, R.id.yanzhengCode, code);
        click(change, R.id.sure);
        assertTrue(waitToast("修改成功"));
        assertEquals("招商银行", server.user(PHONE).getJSONObject("bankCard").getString("bankName"));
        assertEquals("6225880211223344556", server.user(PHONE).getJSONObject("bankCard").getString("cardNo"));
    }

    @Test
    public void theBankCardFormRefusesEachWrongInput() throws Exception {
        loggedIn(PHONE);
        BoundBankCardActivity bind = start(intent(BoundBankCardActivity.class).putExtra("type", 1));
        // Each tap on sure checks one field in a fixed order (bank, branch, card number, card
        // length) and stops at the first failure. The fields are therefore filled one at a time to
        // reach each next check.
        assertClickShows(bind, R.id.sure, "请选择开户银行");
        // Bank position 0 is chosen with empty branch and card fields, so the branch check is the
        // next to fail.
        fillCard(bind, 0, "", "");
        assertClickShows(bind, R.id.sure, "请输入支行");
        type(bind, R.id.zhihangName, "天河支行");
        assertClickShows(bind, R.id.sure, "请输入银行卡号");
        // A 15-digit number is refused, because only 16 or 19 digits are accepted.
        type(bind, R.id.cardNumber, "622202020011223");
        assertClickShows(bind, R.id.sure, "请输入16位或19位银行卡");
        type(bind, R.id.cardNumber, "6222020200112233");
        // Every local check passes, so the request reaches the server. The server refuses it
        // because this user has no userName.
        click(bind, R.id.sure);
        assertTrue(waitToast("请先进行实名认证"));
        // In change mode the same filled form still stops at the missing SMS code, so the card id
        // BC1 is never sent.
        BoundBankCardActivity change = start(intent(BoundBankCardActivity.class).putExtra("type", 2).putExtra("crmBankCardId", "BC1"));
        fillCard(change, 0, "天河支行", "6222020200112233");
        assertClickShows(change, R.id.sure, "请输入验证码");
    }

    /** Uploads a document photo from the certification screen through UploadImageActivity. */
    private void document(DriverIdentifyActivity identify, int row) throws Exception {
        click(identify, row);
        // The row starts its child with a plain startActivity. That intent is then started
        // directly as the child activity.
        Intent request = shadowOf(identify).getNextStartedActivity();
        Activity upload = start(request);
        pick(upload, R.id.selectPhoto, jpeg("doc.jpg", 160, 100));
        click(upload, R.id.commit);
        // The child finishes itself once its upload succeeds. back then returns the child's result
        // to the certification screen as the answer to request.
        assertTrue(waitFor(upload::isFinishing));
        back(identify, request, upload);
    }

    private void city(DriverIdentifyActivity identify, int position) throws Exception {
        click(identify, R.id.citySelect);
        Intent request = shadowOf(identify).getNextStartedActivity();
        Activity city = start(request);
        GridView grid = city.findViewById(R.id.cityGrid);
        // The grid is filled by a request. Waiting for more than one entry ensures that both
        // positions 0 and 1 exist before clicking.
        assertTrue(waitFor(() -> grid.getCount() > 1));
        grid.performItemClick(null, position, position);
        back(identify, request, city);
        // Choosing a city makes the parent request that city's vehicle types, so the test waits
        // for their dialog to close.
        answered();
    }

    private void car(DriverIdentifyActivity identify) throws Exception {
        // After a city is chosen the vehicle type is still unset, so commit must ask for it.
        assertClickShows(identify, R.id.commit, "请选择车型");
        click(identify, R.id.selectCarRl);
        PopupWindow cars = latestPopup();
        ((ListView) cars.getContentView().findViewById(R.id.carList)).performItemClick(null, 2, 2);
        // List position 2 is the type asserted later; the popup's ok button applies the selection.
        cars.getContentView().findViewById(R.id.ok).performClick();
    }

    @Test
    public void theDriverAppliesForCertificationFieldByField() throws Exception {
        loggedIn(PHONE);
        DriverIdentifyActivity identify = start(intent(DriverIdentifyActivity.class));
        // Waits for the requests the screen makes on opening before the first tap.
        answered();
        assertClickShows(identify, R.id.commit, "请填写姓名");
        type(identify, R.id.inputName, "张三");
        assertClickShows(identify, R.id.commit, "请选择城市");
        city(identify, 0);
        car(identify);
        assertTrue(shows(identify, "广州市") && shows(identify, "4.2米货车"));
        // Changing the city clears the chosen vehicle type, so commit asks for it again and car
        // has to run a second time.
        city(identify, 1); // another city: its own vehicle types
        assertClickShows(identify, R.id.commit, "请选择车型");
        car(identify);
        assertTrue(shows(identify, "深圳市") && shows(identify, "4.2米货车"));
        assertClickShows(identify, R.id.commit, "请填写驾驶证号");
        type(identify, R.id.inputDriverNumber, "440101199001011234");
        assertClickShows(identify, R.id.commit, "请填写档案编号");
        type(identify, R.id.inputDangAnNumber, "440100123456");
        // The four document rows are required in a fixed order, each toast naming the next one
        // missing, so uploading them in this order walks through every check.
        assertClickShows(identify, R.id.commit, "请上传驾驶证主页");
        document(identify, R.id.licenserRL);
        assertClickShows(identify, R.id.commit, "请上传手持身份证");
        document(identify, R.id.idCardRL);
        assertClickShows(identify, R.id.commit, "请上传行驶证");
        document(identify, R.id.xingShiRL);
        assertClickShows(identify, R.id.commit, "请上传运营证");
        document(identify, R.id.yunYinRL);
        click(identify, R.id.commit);
        assertTrue(waitToast("认证申请提交成功，请耐心等待"));
        // A submitted application puts the driver in status 0, the status that MainTest shows as
        // the pending dialog.
        assertEquals("0", server.user(PHONE).getString("driverStatus"));
        assertEquals("4.2米货车", server.user(PHONE).getJSONObject("driver").getString("vehicleType"));
    }
}
