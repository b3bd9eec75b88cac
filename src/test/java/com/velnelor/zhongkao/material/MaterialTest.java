package com.velnelor.zhongkao.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import apistub.Catalog;

@RunWith(AppTestRunner.class)
public class MaterialTest {

    @Test
    public void paidMaterialsFileDownloadsAndOpens() {
        Catalog.markMaterialPaid(1001, 1);
        MaterialDetailActivity detail = Materials.open(Session.logIn(), "中考真题");
        Screens.runServices();
        Materials.tapFile(detail, "数学真题");
        Materials.pickInternalStorage();
        for (int i = 0; i < 5; i++) { Screens.idle(java.time.Duration.ofSeconds(1)); Thread.getAllStackTraces().forEach((t, st) -> { if (t.getName().startsWith("Timer")) System.out.println("THREAD " + t.getName() + " " + java.util.Arrays.toString(st).replace(",", "\n")); }); System.out.println("ROW>> " + Materials.fileRow(detail, "数学真题").replace("\n","|") + " svc=" + Screens.service(com.velnelor.zhongkao.support.download.mebuy.MeBuyDownloadService.class) + " pending=" + com.velnelor.zhongkao.support.download.mebuy.MeBuyDownloadManager.getInstance().hasPendingTasks() + " dl=" + com.velnelor.zhongkao.support.download.mebuy.MeBuyDownloadManager.getInstance().isDownloading()); }
        Screens.until(() -> Materials.fileRow(detail, "数学真题").contains("打开"));
        File pdf = new File(AppConfig.getInstance().lookup("gPathMeBuyNowDownload"), "数学真题-11.pdf");
        assertEquals(new File("../../stubs/server/data/files/material/m1_math.pdf").length(), pdf.length());

        Materials.tapFile(detail, "数学真题");
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        System.out.println("DLG>> " + Screens.text(detail));
    }
}
