package com.veldelor.goods.ui.activity.productDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductBrandBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ProductDetailTagBean;
import com.veldelor.goods.bean.ProductIdentifyReportBean;
import com.veldelor.goods.bean.ProductQuestionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Parts of the product page: the brand and question cards show once their data arrives, the image names its labels, the certificate its report, an info row copies its tag. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailCardsTest {

    private static void add(Fragment card) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isHidden());
    }

    @Test
    public void brandCardShowsWhenTheBrandArrives() {
        ProductBrandFragment card = ProductBrandFragment.newInstance();
        add(card);
        ProductBrandBean brand = new ProductBrandBean();
        brand.setName("Gucci");
        card.updateProductBrand(brand);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isHidden());
    }

    @Test
    public void questionCardShowsWhenTheQuestionsArrive() {
        ProductCommonQuestionFragment card = ProductCommonQuestionFragment.newInstance();
        add(card);
        ProductQuestionBean question = new ProductQuestionBean();
        question.setName("尺码");
        question.setValue("均码");
        card.updateProductQuestion(Collections.singletonList(question));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isHidden());
        assertEquals(1, ((ViewGroup) card.getView().findViewById(R.id.ll_common_question_container)).getChildCount());
    }

    @Test
    public void questionsGivenBeforeTheCardIsAddedShowOnceAdded() {
        ProductCommonQuestionFragment card = ProductCommonQuestionFragment.newInstance();
        ProductQuestionBean question = new ProductQuestionBean();
        question.setName("尺码");
        question.setValue("均码");
        card.updateProductQuestion(Collections.singletonList(question));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isHidden());
        assertEquals(1, ((ViewGroup) card.getView().findViewById(R.id.ll_common_question_container)).getChildCount());
    }

    @Test
    public void imageTagsNameTheObjectiveLabels() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductDetailTagImageView image = new ProductDetailTagImageView(host, null);
        ProductDetailTagBean label = new ProductDetailTagBean();
        label.setLabelName("九五新");
        ProductDetailBean detail = new ProductDetailBean();
        detail.setObjectiveLabel(Collections.singletonList(label));
        ProductDetailDataBean data = new ProductDetailDataBean();
        data.setDetail(detail);
        image.setImageList(data);
        ViewGroup first = image.findViewById(R.id.firstTagView);
        assertEquals("九五新", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals(View.INVISIBLE, image.findViewById(R.id.secondTagView).getVisibility());
    }

    @Test
    public void productImageShowsTheBrandTag() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.veldelor.goods.ui.widget.productDetail.ProductDetailTagImageView image = new com.veldelor.goods.ui.widget.productDetail.ProductDetailTagImageView(host, new android.widget.ImageView(host), false, true, false);
        ProductBrandBean brand = new ProductBrandBean();
        brand.setName("Acme");
        ProductDetailDataBean data = new ProductDetailDataBean();
        data.setDetail(new ProductDetailBean());
        data.setBrand(brand);
        image.setImageList(data);
        assertEquals(View.VISIBLE, image.findViewById(R.id.brand_tag).getVisibility());
    }

    @Test
    public void certificateShowsItsReport() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductIdentifyReportBean report = new ProductIdentifyReportBean();
        report.setSku("ZR2024001");
        report.setConclusion("正品");
        report.setSpecialDesc(Collections.singletonList("五金有轻微划痕"));
        ProductIdentifyCertificateView card = new ProductIdentifyCertificateView(host, report);
        assertEquals("证书编号：ZR2024001", ((TextView) card.findViewById(R.id.tv_cert_sku)).getText().toString());
        assertEquals("正品", ((TextView) card.findViewById(R.id.tv_cert_conclusion)).getText().toString());
        ViewGroup certificate = card.findViewById(R.id.ll_certificate_layout);
        assertEquals("五金有轻微划痕", ((TextView) certificate.getChildAt(certificate.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void infoRowLongPressCopiesItsTag() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductInfoItemView row = new ProductInfoItemView(host, null);
        host.setContentView(row);
        row.setTag("ZR2024001");
        row.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZR2024001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
