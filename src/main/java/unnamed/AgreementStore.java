package unnamed;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingUser;
import com.capgemini.edge.capgeminiengagement.api.repository.SettingUserRepository;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The current company's agreement: its text (value2 of the AGREEMENTNEEDED setting), its custom
 * name (AGREEMENTCUSTOMNAME) and the call that records the user's acceptance as a user setting.
 */
public class AgreementStore {

    private final SettingCompany agreement;
    private final SettingCompany customName;
    /**
     * The accept request in flight or done; repeated taps share it until clear().
     */
    private Observable<Boolean> acceptance;

    public AgreementStore() {
        // Both settings are read once here, so later changes to them are not seen by this
        // instance.
        agreement = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.AGREEMENTNEEDED.toString());
        customName = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.AGREEMENTCUSTOMNAME.toString());
    }

    public boolean hasTitle() {
        return customName != null && !customName.getValue().isEmpty();
    }

    /**
     * The custom name, else the generic terms and conditions name.
     */
    public String getTitle() {
        return hasTitle() ? customName.getValue() : CGApplication.getAppContext().getString(R.string.terms_and_conditions);
    }

    public String getText() {
        return agreement == null || agreement.getValue2() == null ? "" : agreement.getValue2();
    }

    /**
     * Saves the acceptance (user setting with valueInt 1 for the agreement setting) and emits on
     * the main thread whether it was stored.
     */
    public Observable<Boolean> accept() {
        if (agreement == null) {
            // With no agreement setting there is nothing to store, so acceptance counts as done.
            return Observable.just(true);
        }
        if (acceptance == null) {
            SettingUser settingUser = new SettingUser();
            settingUser.setIdSettingCompany(agreement.getIdSettingCompany());
            settingUser.setValueInt(1);
            // cache() shares a single save among all subscribers. A failure becomes false and is
            // cached too, so a retry needs clear() first.
            acceptance = new SettingUserRepository().saveSettingUser(settingUser)
                    .map(saved -> saved.getValueInt() == 1)
                    .onErrorReturnItem(false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toObservable()
                    .cache();
        }
        return acceptance;
    }

    /**
     * Drops the kept accept request, so the next accept asks the server again.
     */
    public void clear() {
        // A subscriber already holding the old observable keeps its cached result.
        acceptance = null;
    }
}
