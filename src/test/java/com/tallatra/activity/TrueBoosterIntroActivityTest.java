package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.truebooster.R;
import com.tallatra.StartApp;
import com.tallatra.app.TallaTraApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrueBoosterIntroActivityTest {

    @Test
    public void acceptingStoresTheTermsStartsMonitoringAndOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.phone(app);
        TrueBoosterIntroActivity intro = Robolectric.buildActivity(TrueBoosterIntroActivity.class).setup().get();
        assertEquals(3, ((ViewPager) intro.findViewById(R.id.pager)).getAdapter().getCount());
        // nothing is uploaded before the terms are accepted
        assertFalse(M2AppInsight.isSubmittingData());

        intro.findViewById(R.id.begin_button).performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("acceptedTosAndPP", false));
        assertTrue(M2AppInsight.isSubmittingData());
        assertTrue(TallaTraApplication.utils.monitoring);
        assertEquals(SingleHomeFragmentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void theDisclaimerLinksOpenTheTermsAndPrivacyPagesAndTheOldVersionLinksStayHidden() {
        Application app = RuntimeEnvironment.getApplication();
        TrueBoosterIntroActivity intro = Robolectric.buildActivity(TrueBoosterIntroActivity.class).setup().get();
        TextView legal = intro.findViewById(R.id.legalTV);
        List<String> opened = new ArrayList<>();
        for (URLSpan link : ((Spanned) legal.getText()).getSpans(0, legal.length(), URLSpan.class)) {
            link.onClick(legal);
            opened.add(shadowOf(app).getNextStartedActivity().getData().toString());
        }
        assertEquals("[http://vendor.example/terms/, http://vendor.example/privacy/]", opened.toString());
        assertFalse(intro.findViewById(R.id.tosTV).isShown() || intro.findViewById(R.id.privacyTV).isShown());
    }
}
