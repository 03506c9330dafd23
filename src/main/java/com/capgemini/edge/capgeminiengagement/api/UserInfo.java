/*
 * Holds the signed-in user's profile data from the "userinfo" endpoint in one shared instance:
 * user, selected company, settings, content fields and their options, notifications, bookmarks,
 * permissions and news categories. loadUserInfoData requests the endpoint and passes the response
 * to parseResponse, which deserializes a temporary UserInfo and copies its fields into the shared
 * instance. It then turns the outcome, or any request error, into a UserInfoResult subtype. The
 * lookup methods scan the in-memory lists, and several sort their results with the two static
 * comparators. The current company and the available companies are also written to AppPreferences,
 * and those stored copies override or back up the in-memory fields.
 */
package com.capgemini.edge.capgeminiengagement.api;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.BookmarksKt;
import unnamed.AppPreferences;
import unnamed.UiUtils;
import unnamed.Logger;
import unnamed.CacheRepository;

public class UserInfo {

    /**
     * Endpoint path for the request, and also the key passed to APIEntityAdapterFactory when the
     * embedded JSON object is extracted.
     */
    public final static String ENTITYURL = "userinfo";

    /**
     * Created on the first getInstance call; logout does not reset it, so the loaded fields stay
     * in memory until the next parseResponse overwrites them.
     */
    private static UserInfo instance;
    private User user;
    private Company company;
    private String idConversation;
    private List<Agenda> agenda;
    private List<ConversationLog> conversationLogs;
    private List<Engagement> engagements;
    private List<Badge> badges;
    private List<SettingCompany> sections;
    private List<SettingGlobal> settingsGlobal;
    /**
     * The JSON key "settingTypes" is mapped onto this differently named field.
     */
    @Json(name = "settingTypes")
    private List<SettingType> settingsTypes;
    private List<SettingCompany> settingsCompany;

    /**
     * Filled from the JSON key "companies"; parseResponse also stores it in AppPreferences, and
     * getAvailableCompanies falls back to that stored copy while this field is null.
     */
    @Json(name = "companies")
    private ArrayList<Company> availableCompanies;
    private List<SettingUser> settingsUser;

    private List<ContentField> contentFields;
    private List<ContentFieldOption> contentFieldOptions;
    /**
     * Options the user has already chosen, read from the JSON key "contentFieldValues";
     * getPreSelectedOptions reduces them to option ids.
     */
    @Json(name = "contentFieldValues")
    private List<ContentFieldValue> preSelectedValuesForUser;
    private TeamMember teamMember;
    private ArrayList<Permission> permissions;

    /**
     * Lista de notificaciones correspondientes al usuario, independientemente de la compañía
     */
    @Json(name = "pendingNotificationContent")
    private List<UserNotification> userNotifications;

    /**
     * Lista de notificaciones correspondientes al usuario y a la compañía seleccionada
     */
    private List<UserNotification> userNotificationsForCurrentCompany;
    /**
     * Set to true by setUserNotifications and addUserNotification; parseResponse keeps the local
     * list while this is true, unless the response is a ServerResponse.
     */
    private boolean hasUserNotificationsBeenModified  = false;

    /**
     * Read from the JSON key "bookmarks"; parseResponse passes it through
     * BookmarksKt.filterByCompany before storing it.
     */
    @Json(name = "bookmarks")
    private List<UserBookmarkContent> bookmarkContents;

    private List<NewsCategory> newsCategories;

    /**
     * The only other instance is the temporary one parseResponse gets from
     * APIEntityAdapterFactory; its fields are copied here, so callers read only the shared
     * instance.
     */
    private UserInfo() {
    }

    // <editor-fold defaultstate="collapsed" desc="Singleton Instance">
    public static UserInfo getInstance() {
        // Lazy creation: the first caller builds the empty instance, and every later call returns
        // that same object.
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Get Methods">

    /**
     * Compara dos opciones por su orden, o alfabeticamente por su valor si alguna no tiene orden
     */
    public static int compareContentFieldOptionsByOrder(ContentFieldOption options, ContentFieldOption contentFieldToFind) {
        // Numeric order is used only when both options have an order above zero; otherwise their
        // values are compared as strings. For example, orders 2 and 5 give a negative result, but
        // orders 0 and 3 fall back to comparing values such as "Blue" and "Red".
        if (options.getOrder() > 0 && contentFieldToFind.getOrder() > 0) {
            return Integer.valueOf(options.getOrder()).compareTo(Integer.valueOf(contentFieldToFind.getOrder()));
        }
        //para ordenar alfabeticamente
        return options.getValue().compareTo(contentFieldToFind.getValue());
    }

    public static int compareContentFieldsByOrder(ContentField options, ContentField contentFieldToFind) {
        // Same rule as for options: both orders must be positive to compare numerically, otherwise
        // the names are compared alphabetically.
        if (options.getOrder() > 0 && contentFieldToFind.getOrder() > 0) {
            return Integer.valueOf(options.getOrder()).compareTo(Integer.valueOf(contentFieldToFind.getOrder()));
        }
        //para ordenar alfabeticamente
        return options.getName().compareTo(contentFieldToFind.getName());
    }

    public ArrayList<Permission> getPermissions() {
        return permissions;
    }

    public List<ContentFieldOption> getContentFieldOptions() {
        return contentFieldOptions;
    }

    /**
     * Recorre y lista las opciones que pertenecen a una lista (contentField) y las ordena
     *
     * @param contentField lista que se quiere obtener
     */
    public List<ContentFieldOption> getSortedContentFieldOptions(String contentField) {
        // Keeps only the options whose idContentField equals the argument, then sorts that copy;
        // the shared contentFieldOptions list is never reordered.
        List<ContentFieldOption> sortedOptionList = new ArrayList<>();
        // Assumes parseResponse or setContentFieldOptions has filled contentFieldOptions, because
        // the field is iterated with no null check.
        for (ContentFieldOption option : this.contentFieldOptions) {
            if (option.getIdContentField().equals(contentField)) {
                sortedOptionList.add(option);
            }
        }
        Collections.sort(sortedOptionList, UserInfo::compareContentFieldOptionsByOrder);
        return sortedOptionList;
    }

    public List<ContentFieldOption> getContentFieldOptions(String idContentField) {
        // The same filter as getSortedContentFieldOptions but with no sort, so the options keep
        // the order the server sent.
        List<ContentFieldOption> cfOptionValuesList = new ArrayList<>();
        for (ContentFieldOption option : contentFieldOptions) {
            if (option.getIdContentField().equals(idContentField)) {
                cfOptionValuesList.add(option);
            }
        }
        return cfOptionValuesList;
    }

    /**
     * Obtenemos el id y el valor de cada una de las opciones disponibles de una lista
     * @param idContentField id de la lista a la que pertenece la opciones
     * @return hashmap con todas las opciones disponibles
     */
    public HashMap<String, String> getContentFieldOptionIdAndValues(String idContentField) {
        // Maps option id to display value; if two options share an id the later value replaces the
        // earlier one, and HashMap keeps no order.
        HashMap<String, String> cfOptionValuesList = new HashMap<>();
        for (ContentFieldOption option : contentFieldOptions) {
            if (option.getIdContentField().equals(idContentField)) {
                cfOptionValuesList.put(option.getIdContentFieldOption(), option.getValue());
            }
        }
        return cfOptionValuesList;
    }

    /**
     * Metodo obtiene mediante el id una option de contentFieldOption
     *
     * @param idContentFieldOption id al que se le quiere obtener su campo de option
     * @return unId
     */
    public ContentFieldOption getContentFieldOption(String idContentFieldOption) {
        // The first option with a matching id wins; null means no option has that id.
        for (ContentFieldOption unId : contentFieldOptions) {
            if (unId.getIdContentFieldOption().equals(idContentFieldOption)) {
                return unId;
            }
        }
        return null;
    }

    /**
     * Obtenemos los ids de las opciones preseleccionadas del usuario
     * @return los ids de las opciones
     */
    public List<String> getPreSelectedOptions() {
        // Keeps the order of preSelectedValuesForUser, which must already be set before this is
        // called.
        List<String> preSelectedOptionsList = new ArrayList<>();
        for (ContentFieldValue optionSelected : preSelectedValuesForUser) {
            preSelectedOptionsList.add(optionSelected.getIdContentFieldOption());
        }
        return preSelectedOptionsList;
    }

    /**
     * Metodo obtiene un ContentField por su id.
     *
     * @param idContentField id del contentField
     * @return el ContentField encontrado o null
     */
    public ContentField getContentField(String idContentField) {
        // Linear scan of contentFields that returns the first field with the given id.
        for (ContentField singleContentField : contentFields) {
            if (singleContentField.getIdContentField().equals(idContentField)) {
                return singleContentField;
            }
        }
        return null;
    }

    /**
     * Busca con un nombre en especifico
     *
     * @param name coincide lo que se busca
     * @return singleContentField
     */
    public ContentField getContentFieldByName(String name) {
        // Returns the first field whose name matches, even if several setting companies define a
        // field with that name.
        for (ContentField singleContentField : contentFields) {
            if (singleContentField.getName().equals(name)) {
                return singleContentField;
            }
        }
        return null;
    }

    public ContentField getContentFieldByNameAndIdSettingCompany(String idSettingCompany, String name) {
        for (ContentField singleContentField : contentFields) {
            // Both the owning setting company and the name must match, which tells apart
            // same-named fields from different sections.
            if (singleContentField.getIdSettingCompany().equals(idSettingCompany) && singleContentField.getName().equals(name)) {
                return singleContentField;
            }
        }
        return null;
    }

    /**
     * Metodo obtiene el contentFieldOption que esten relacionadas con el padre.
     *
     * @param relContentFieldVal relacion entre contentfield y contentFieldOption
     * @param idParent           el contentField padre con el cual este relacionada
     * @return Obtenemos el valor que esta relacionado al padre
     */

    public ContentFieldOption getContentFieldOptionById(ContentFieldValue relContentFieldVal, ContentField idParent) {

        // Resolves the option the value points to, then returns it only when the content field
        // owning that option has the same name as idParent. The option is itself in
        // contentFieldOptions with an equal value, so in practice the name check decides the
        // result. A value with no option id, or an option with no value, gives null.
        if (relContentFieldVal.getIdContentFieldOption() != null) {
            ContentFieldOption relContentFieldOption = getContentFieldOption(relContentFieldVal.getIdContentFieldOption());
            if (relContentFieldOption != null && relContentFieldOption.getValue() != null) {
                for (ContentFieldOption singleContentFieldOption : contentFieldOptions) {
                    if (relContentFieldOption.getValue().equals(singleContentFieldOption.getValue())
                            && getContentField(relContentFieldOption.getIdContentField()).getName().equals(idParent.getName())) {
                        return relContentFieldOption;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Obtenemos los ContentFields de un dependiente a partir de un padre.
     *
     * @param idContentField id del contentField padre
     * @return lista de ContentFields dependientes
     */
    public List<ContentField> getContentFieldsByRelatedId(String idContentField) {
        // Unsorted list of fields whose related-field id equals the argument;
        // listContentFieldsRelatedTo returns the same set sorted.
        List<ContentField> contentFieldListByIdContentFieldRelation = new ArrayList<>();
        for (ContentField cf : contentFields) {
            if (cf.getIdRelatedContentField() != null && cf.getIdRelatedContentField().equals(idContentField)) {
                contentFieldListByIdContentFieldRelation.add(cf);
            }
        }
        return contentFieldListByIdContentFieldRelation;
    }

    public List<SettingType> getSettingsTypes() {
        // While the field is null this returns a new empty list, so anything added to the returned
        // list is not stored.
        if (settingsTypes != null) {
            return settingsTypes;
        }
        return new ArrayList<>();
    }

    public SettingType getSettingTypeByCode(String code) {
        // Goes through getSettingsTypes, so an unloaded list simply yields null instead of
        // failing.
        for (SettingType type : getSettingsTypes()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Metodo obtiene las settingCompanies de un tipo.
     *
     * @param settingTypeId id del tipo
     * @return las settingCompanies de ese tipo
     */
    public List<SettingCompany> getSettingCompanyByIdType(String settingTypeId) {
        List<SettingCompany> settingCompanies = new ArrayList<>();
        // Uses the null-safe getter, so an unloaded settingsCompany gives an empty result.
        for (SettingCompany settingCompany : this.getSettingsCompany()) {
            if (settingCompany.getIdType().equals(settingTypeId)) {
                settingCompanies.add(settingCompany);
            }
        }
        return settingCompanies;
    }

    /**
     * Metodo obtiene los SettingCompany de un tipo que esten relacionados con el idParent proporcionado.
     *
     * @param settingType     id del tipo
     * @param settingParentId el idParent el la cual este relacionada
     * @return settingCompanyList Obtenemos el valor que esta relacionado al padre
     */
    public List<SettingCompany> getSettingCompanyByIdTypeAndSettingCompanyParentId(String settingType, String settingParentId) {
        List<SettingCompany> settingCompanyList = new ArrayList<>();
        if (settingType == null) {
            settingCompanyList = new ArrayList<>();
        }

        // A null parent means "no parent filter": every setting company of the type is returned,
        // whatever its parent.
        if (settingParentId == null) {
            return getSettingCompanyByIdType(settingType);
        }
        // With a parent given, an entry is kept only when its type matches and its parent id is
        // non-null and equal to settingParentId.
        for (SettingCompany unId : this.getSettingsCompany()) {
            if (unId.getIdType().equals(settingType) && unId.getIdSettingCompanyParent() != null && unId.getIdSettingCompanyParent().equals(settingParentId)) {
                settingCompanyList.add(unId);
            }
        }
        return settingCompanyList;
    }

    /**
     * Obtenemos el setting correspondiente a las secciones de la compañia.
     *
     * @param type El codigo de la seccion
     * @return settingCompany la seccion con ese codigo o null
     */
    public SettingCompany getSectionByCode(String type) {
        // Returns the first section whose code matches; getSections makes an unloaded list behave
        // like an empty one.
        for (SettingCompany settingCompany : getSections()) {
            if (settingCompany.getCode().equals(type)) {
                return settingCompany;
            }
        }
        return null;
    }

    /**
     * Narrows getSectionByCode to one specific setting company when several sections share a code.
     */
    public SettingCompany getSectionByCodeAndId(String type, String id) {
        for (SettingCompany settingCompany : getSections()) {
            if (settingCompany.getCode().equals(type) && settingCompany.getIdSettingCompany().equals(id)) {
                return settingCompany;
            }
        }
        return null;
    }

    /**
     * @param code The sections code to check for existence
     * @return true if the company has an instance of the sections of the provided code
     */
    public boolean doesSectionExist(SettingCompanyCustom.Sections code) {

        for (SettingCompany settingCompany : getSections()) {
            // The enum constant is compared through its toString, so section codes must match the
            // constant text exactly.
            if (settingCompany.getCode().equals(code.toString())) {
                return true;
            }
        }
        return false;
    }

    public Company getCompany() {
        // A stored company takes priority over the field. setCompany changes only the field, so
        // getCompany keeps returning the stored one while that key exists; parseResponse updates
        // both.
        if (AppPreferences.contains(AppPreferences.KEY_COMPANY)) {
            return AppPreferences.getCompany(AppPreferences.KEY_COMPANY);
        }
        return company;
    }

    public String getIdConversation() {
        return idConversation;
    }

    public List<Agenda> getAgenda() {
        if (agenda != null) {
            return agenda;
        }
        return new ArrayList<>();
    }

    public List<ConversationLog> getConversationLogs() {
        return conversationLogs;
    }

    public List<Engagement> getEngagements() {
        if (engagements != null) {
            return engagements;
        }
        return new ArrayList<>();
    }

    public List<SettingGlobal> getSettingsGlobal() {
        return settingsGlobal;
    }

    /**
     * Metodo que obtiene la lista de settingsCompany
     */
    public List<SettingCompany> getSettingsCompany() {
        if (settingsCompany != null) {
            return settingsCompany;
        }
        return new ArrayList<>();
    }

    public List<SettingUser> getSettingsUser() {
        if (settingsUser != null) {
            return settingsUser;
        }
        return new ArrayList<>();
    }

    public List<Company> getAvailableCompanies() {
        // Fallback chain: the loaded list, then the stored list, then a one-element list holding
        // the current company, then null. For example, after a restart with no stored list but a
        // stored company, the result has a single entry.
        if (availableCompanies != null) {
            return availableCompanies;
        }
        //si availableCompanies es null se usa la copia local
        if (AppPreferences.contains(AppPreferences.KEY_AVAILABLE_COMPANIES)) {
            return AppPreferences.getCompanies(AppPreferences.KEY_AVAILABLE_COMPANIES);
        }
        else if (getCompany() != null) {
            ArrayList<Company> list = new ArrayList<>();
            list.add(getCompany());
            return list;
        }
        return null;
    }

    public TeamMember getTeamMember() {
        return teamMember;
    }

    public User getUser() {
        return user;
    }

    public List<UserNotification> getUserNotifications() {
        // Returns the real list only when the network check passes and notifications are enabled
        // in preferences; otherwise, or on any exception, which is logged, it returns an empty
        // list.
        try {
            // Si hay conexión a internet
            if (new UiUtils(CGApplication.getAppContext()).isNetworkAvailable()) {
                // Si las notificaciones están activadas
                if (getInstance().getNotificationsEnabled()) {
                    // Si hay notificaciones del usuario
                    if (userNotifications != null) {
                        return userNotifications;
                    }
                    else {
                        userNotifications = new ArrayList<>();
                        return new ArrayList<>();
                    }
                }
                // Si las notificaciones estan desactivadas
                else {
                    return new ArrayList<>();
                }
            }
            // Si NO hay conexion a internet
            else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Obtenemos las notificaciones del usuario para la compañía indicada
     *
     * @return la lista de notificaciones del usuario para esa compañía
     */
    public ArrayList<UserNotification> getUserNotificationsForCompany(String idCompany) {
        // Skips entries that have no notification or no company id; a null userNotifications gives
        // an empty list instead of an error.
        ArrayList<UserNotification> userNotificationList = new ArrayList<>();
        if (userNotifications != null) {
            for (UserNotification userNotification : userNotifications) {
                if (userNotification.getNotification() != null &&
                        userNotification.getNotification().getIdCompany() != null &&
                        userNotification.getNotification().getIdCompany().equals(idCompany)) {
                    userNotificationList.add(userNotification);
                }
            }
        }
        return userNotificationList;
    }

    public List<UserNotification> getUserNotificationsForCurrentCompany() {
        if (userNotificationsForCurrentCompany != null) {
            return userNotificationsForCurrentCompany;
        }
        else {
            userNotificationsForCurrentCompany = new ArrayList<>();
            return new ArrayList<>();
        }
    }

    public List<NewsCategory> getNewsCategories() {
        return newsCategories;
    }

    public List<UserBookmarkContent> getBookmarkContents() {
        if (bookmarkContents != null) {
            return bookmarkContents;
        }
        return new ArrayList<>();
    }

    public List<ContentField> getContentFields() {
        if (contentFields != null) {
            // Sorts the stored list in place on every call, so later readers of contentFields also
            // see it in sorted order; a null list is returned as null.
            Collections.sort(contentFields, UserInfo::compareContentFieldsByOrder);
        }
        return contentFields;
    }

    /**
     * @param idCompanyContentField id del settingCompany que tiene asociados los contentFields
     */
    public List<ContentField> getContentFieldsByIdSettingCompany(String idCompanyContentField) {
        List<ContentField> unContentFieldList = new ArrayList<>();
        // Returns a sorted copy of the fields that belong to one setting company; contentFields
        // must already be loaded.
        for (ContentField singleContentField : contentFields) {
            if (singleContentField.getIdSettingCompany().equals(idCompanyContentField)) {
                unContentFieldList.add(singleContentField);
            }
        }
        Collections.sort(unContentFieldList, UserInfo::compareContentFieldsByOrder);
        return unContentFieldList;
    }

    /**
     * Obtenemos los ContentFields relacionados con un campo padre. ContentField dependientes.
     *
     * @param parentIdContentField id del contentField padre
     * @return lista ordenada de ContentFields dependientes
     */
    public List<ContentField> listContentFieldsRelatedTo(String parentIdContentField) {
        // Sorted counterpart of getContentFieldsByRelatedId, using the same order-then-name rule.
        List<ContentField> contentFieldListByParentId = new ArrayList<>();
        for (ContentField cf : contentFields) {
            if (cf.getIdRelatedContentField() != null && cf.getIdRelatedContentField().equals(parentIdContentField)) {
                contentFieldListByParentId.add(cf);
            }
        }
        Collections.sort(contentFieldListByParentId, UserInfo::compareContentFieldsByOrder);
        return contentFieldListByParentId;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Set Methods">
    public void setUser(User user) {
        this.user = user;
    }

    public void setCompany(Company company) {
        // The argument must be non-null because its id is read at once. This refreshes the
        // current-company notifications but does not write the company to preferences.
        this.company = company;
        this.userNotificationsForCurrentCompany = getUserNotificationsForCompany(company.getIdCompany());
    }

    public void setIdConversation(String idConversation) {
        this.idConversation = idConversation;
    }

    public void setAgenda(List<Agenda> agenda) {
        this.agenda = agenda;
    }

    public void setConversationLogs(List<ConversationLog> conversationLogs) {
        this.conversationLogs = conversationLogs;
    }

    public void setEngagements(List<Engagement> engagements) {
        this.engagements = engagements;
    }

    public void setSettingsGlobal(List<SettingGlobal> settingsGlobal) {
        this.settingsGlobal = settingsGlobal;
    }

    public void setSettingsCompany(List<SettingCompany> settingsCompany) {
        this.settingsCompany = settingsCompany;
    }

    public void setSettingsUser(List<SettingUser> settingsUser) {
        this.settingsUser = settingsUser;
    }

    public void setAvailableCompanies(ArrayList<Company> userCompanies) {
        this.availableCompanies = userCompanies;
    }

    public void setContentFields(List<ContentField> contentFields) {
        this.contentFields = contentFields;
    }

    public void setContentFieldOptions(List<ContentFieldOption> contentFieldOptions) {
        this.contentFieldOptions = contentFieldOptions;
    }

    public void setUserNotifications(List<UserNotification> userNotifications) {
        // The company field must already be set, since its id filters the new list. The modified
        // flag then protects this list from being replaced by a later response that is not a
        // ServerResponse.
        this.userNotifications = userNotifications;
        this.userNotificationsForCurrentCompany = getUserNotificationsForCompany(company.getIdCompany());
        hasUserNotificationsBeenModified = true;
    }

    public void setBookmarkContents(List<UserBookmarkContent> bookmarkContents) {
        this.bookmarkContents = bookmarkContents;
    }

    public void setSections(List<SettingCompany> settingsCompany) {
        this.sections = settingsCompany;
    }

    public void setSettingsTypes(List<SettingType> settingsTypes) {
        this.settingsTypes = settingsTypes;
    }

    //</editor-fold>

    public List<SettingCompany> getSections() {
        // Null-safe like the other list getters: a new empty list is returned until sections are
        // set.
        if (sections != null) {
            return sections;
        }
        return new ArrayList<>();
    }

    public List<Badge> getBadges() {
        return badges;
    }

    public void setPreSelectedValuesForUser(List<ContentFieldValue> preSelectedValuesForUser) {
        this.preSelectedValuesForUser = preSelectedValuesForUser;
    }

    /**
     * Obtenemos los valores preseleccionados del usuario
     *
     * @return preSelected valores de las opciones seleccionadas por el usuario
     */
    public List<ContentFieldValue> getPreSelectedValuesForUser() {
        return preSelectedValuesForUser;
    }

    public Permission getPermissionOfUserByCode(String code) {
        // Skips permissions that have no code, and returns null when permissions are unloaded or
        // no code matches.
        if (permissions != null) {
            for (Permission unId : permissions) {
                if (unId.getCode() != null && unId.getCode().equals(code)) {
                    return unId;
                }
            }
        }
        return null;
    }

    public void setPermissions(ArrayList<Permission> permissions) {
        this.permissions = permissions;
    }

    public boolean hasMultipleCompanies() {
        // True only for two or more companies after the getAvailableCompanies fallback; the
        // single-company fallback and null both give false.
        List<Company> userCompanies = getAvailableCompanies();
        return (userCompanies != null && userCompanies.size() > 1);
    }

    public boolean getNotificationsEnabled() {
        // Reads the flag straight from preferences on every call, so getUserNotifications sees
        // changes at once.
        return AppPreferences.getBoolean(AppPreferences.KEY_NOTIFICATIONS_ENABLED);
    }

    public void setPendingCompanySelection() {
        // Only raises a flag in preferences; nothing in this class reads it back.
        AppPreferences.putBoolean(AppPreferences.KEY_PENDING_COMPANY_SELECTION, true);
    }

    public void deletePendingCompanySelection() {
        AppPreferences.remove(AppPreferences.KEY_PENDING_COMPANY_SELECTION);
    }

    public Company getPreviousCompany() {
        // Read only from preferences under its own key; nothing in this class writes that key.
        return AppPreferences.getCompany(AppPreferences.KEY_PREVIOUS_COMPANY);
    }

    public void addUserNotification(UserNotification mUserNotification) {
        if (mUserNotification != null) {
            // userNotifications must be non-null here, for example after a parse or after
            // getUserNotifications has set it to an empty list. The current-company list is
            // rebuilt from it right after.
            userNotifications.add(mUserNotification);
            this.userNotificationsForCurrentCompany = getUserNotificationsForCompany(company.getIdCompany());
            hasUserNotificationsBeenModified = true;
        }
    }

    public void logout() {

        // Clears the in-memory companies, all preferences and the cache repository; the other
        // loaded fields stay until the next parse.
        availableCompanies = null;
        AppPreferences.clear();
        CacheRepository.getInstance(CGApplication.getAppContext().getApplicationContext()).clear();
    }

    // <editor-fold defaultstate="collapsed" desc="Colores">
    public int getPrimaryColorHex() {
        // getCompany must be non-null, and Color.parseColor throws IllegalArgumentException on a
        // string it cannot read, such as an empty color.
        return Color.parseColor(getCompany().getColorPrimary());
    }

    public int getSecondaryColorHex() {
        return Color.parseColor(getCompany().getColorSecondary());
    }

    public int getAccentColorHex() {
        return Color.parseColor(getCompany().getColorAccent());
    }

    public ColorDrawable getPrimaryColor() {
        // Unlike the ...Hex methods, these return null when there is no company instead of
        // failing.
        return (getCompany() != null) ? new ColorDrawable(Color.parseColor(getCompany().getColorPrimary())) : null;
    }

    public ColorDrawable getSecondaryColor() {
        return (getCompany() != null) ? new ColorDrawable(Color.parseColor(getCompany().getColorSecondary())) : null;
    }
    //</editor-fold>

    public Single<UserInfoResult> loadUserInfoData() {
        // With a known company, for example id "42", the path becomes "userinfo?idCompany=42";
        // without one the bare endpoint is requested.
        String entity = (getCompany() != null) ? (ENTITYURL + "?idCompany=" + getCompany().getIdCompany()) : ENTITYURL;
        return new APIRequestRx()
                .getRequestSingleWithSource(entity, 0L)
                .map(apiResponse -> {
                    // A parse failure is reported to Crashlytics and becomes an Error carrying its
                    // message, so the Single still succeeds rather than failing.
                    try {
                        parseResponse(apiResponse);
                        return new Success();
                    } catch (Throwable t) {
                        FirebaseCrashlytics.getInstance().recordException(t);
                        return new Error(t.getMessage());
                    }
                })
                .onErrorReturn(throwable -> {
                    // Request failures are mapped to results by their ApiRequestError subtype; any
                    // other throwable, or an unmatched subtype, ends as Error(null), so
                    // subscribers always receive a value.
                    if (throwable instanceof ApiRequestError) {
                        if (throwable instanceof ApiRequestTimeoutError) {
                            return new TimeOutError();
                        }
                        else if (throwable instanceof ApiRequestAuthFailureError) {
                            return new AuthError();
                        }
                        else if (throwable instanceof ApiRequestNetworkError) {
                            return new NoConnectivityError();
                        }
                        else if (throwable instanceof ApiRequestUpdateNeededError) {
                            return new UpdateNeeded();
                        }
                        else if (throwable instanceof ApiRequestGeneralError) {
                            return new Error(null);
                        }
                    }
                    return new Error(null);
                });
    }

    @SuppressWarnings("unchecked")
    public void parseResponse(APIResponse<String> api_response) {
        // A response with no body leaves every field unchanged.
        if (api_response.getResponse() == null) {
            return;
        }

        // Deserializes into a separate instance so that a null result, checked next, leaves the
        // current data untouched.
        UserInfo info = (UserInfo) APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(api_response.getResponse(), UserInfo.class, ENTITYURL, null);
        if (info == null) {
            return;
        }

        this.user = info.user;
        this.company = info.company;
        // The company is stored only when present, so a response without one keeps the previously
        // stored company, which getCompany still prefers.
        if (this.company != null) {
            AppPreferences.putCompany(AppPreferences.KEY_COMPANY, this.company);
        }
        this.sections = info.sections;
        this.settingsGlobal = info.settingsGlobal;
        this.settingsCompany = info.settingsCompany;
        this.settingsTypes = info.settingsTypes;
        this.bookmarkContents = BookmarksKt.filterByCompany(info.bookmarkContents);

        // Las notificaciones se reemplazan con una respuesta del servidor o si no se han modificado localmente
        if (api_response instanceof ServerResponse || !hasUserNotificationsBeenModified) {
            // The flag is reset because the local list is about to be replaced with the fresh
            // server data.
            hasUserNotificationsBeenModified = false;
            this.userNotifications = info.userNotifications;
        }
        // When the parsed info has no company, there are no notifications for a current company.
        this.userNotificationsForCurrentCompany = (this.company != null) ? getUserNotificationsForCompany(this.company.getIdCompany()) : new ArrayList<>();
        // Overwritten even when the response has no companies, and that value is also what gets
        // stored in preferences.
        this.availableCompanies = info.availableCompanies;
        AppPreferences.putCompanies(AppPreferences.KEY_AVAILABLE_COMPANIES, this.availableCompanies);

        // The remaining fields are replaced as they are, nulls included; agenda, conversationLogs
        // and idConversation are not set by a parse.
        this.settingsUser = info.settingsUser;
        this.engagements = info.engagements;
        this.badges = info.badges;
        this.teamMember = info.teamMember;
        this.contentFields = info.contentFields;
        this.contentFieldOptions = info.contentFieldOptions;
        this.preSelectedValuesForUser = info.preSelectedValuesForUser;
        this.permissions = info.permissions;

        // Campo tipo de noticias
        newsCategories = info.newsCategories;
    }

    public Disposable updateSettings() {
        // Loads and parses on the io scheduler and ignores the result, because parseResponse has
        // already updated the singleton; the returned Disposable lets the caller cancel the
        // request.
        return loadUserInfoData()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((userInfoResult, throwable) -> {
                });
    }
}
