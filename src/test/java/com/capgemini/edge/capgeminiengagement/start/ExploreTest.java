package com.capgemini.edge.capgeminiengagement.start;

import android.app.Activity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.capgemini.edge.capgeminiengage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        try {
            Activity a = d.launch();
            System.out.println("SCREEN " + a + " " + AppDriver.texts(a));
            a = d.follow();
            System.out.println("SCREEN " + a + " " + AppDriver.texts(a));
            ((EditText) a.findViewById(R.id.input_email)).setText("anna@corp-one.example");
            a.findViewById(R.id.btn_send).performClick();
            MaterialDialog dlg = (MaterialDialog) d.await("mail dialog", () -> { android.app.Dialog x = org.robolectric.shadows.ShadowDialog.getLatestDialog(); return x instanceof MaterialDialog && x.isShowing() && ((MaterialDialog) x).getActionButton(DialogAction.POSITIVE).getVisibility()==0 ? x : null; });
            System.out.println("DIALOG " + AppDriver.texts(dlg.getView()));
            dlg.getActionButton(DialogAction.POSITIVE).performClick();
            a = d.follow();
            System.out.println("SCREEN " + a + " " + AppDriver.texts(a));
            String code = d.mailedCode("anna@corp-one.example");
            int[] ids = {R.id.pin_edittext1, R.id.pin_edittext2, R.id.pin_edittext3, R.id.pin_edittext4};
            for (int k = 0; k < 4; k++) ((EditText) a.findViewById(ids[k])).setText(code.substring(k, k + 1));
            a.findViewById(R.id.btn_login).performClick();
            a = d.follow();
            System.out.println("SCREEN " + a + " " + AppDriver.texts(a));
            a = d.follow();
            System.out.println("SCREEN " + a + " " + AppDriver.texts(a));
        } finally {
            d.stop();
        }
    }
}
