/*
 * Parcelable value holding an Account, a request code, a GoogleSignInAccount and a format version.
 * It is written with SafeParcelWriter as numbered fields inside an object header and is rebuilt
 * through SignInAccountResultCreator.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInAccountResult extends AbstractSafeParcelable {
   public static final Parcelable.Creator<SignInAccountResult> CREATOR = new SignInAccountResultCreator();
   private final Account account;
   private final int requestCode;
   private final GoogleSignInAccount signInAccount;
   private final int version;

   /**
    * Takes the version explicitly; the public constructor below fixes it at 2.
    */
   SignInAccountResult(int version, Account account, int requestCode, GoogleSignInAccount signInAccount) {
      this.version = version;
      this.account = account;
      this.requestCode = requestCode;
      this.signInAccount = signInAccount;
   }

   public SignInAccountResult(Account account, int requestCode, GoogleSignInAccount signInAccount) {
      this(2, account, requestCode, signInAccount);
   }

   public Account getAccount() {
      return this.account;
   }

   public int getRequestCode() {
      return this.requestCode;
   }

   public GoogleSignInAccount getSignInAccount() {
      return this.signInAccount;
   }

   /**
    * Field numbers 1–4 are the keys inside the parcel, so renumbering them changes the format. The
    * version is written from the field, while the other values come through the getters.
    * finishObjectHeader must close the header that beginObjectHeader opened.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      int header = SafeParcelWriter.beginObjectHeader(dest);
      SafeParcelWriter.writeInt(dest, 1, this.version);
      SafeParcelWriter.writeParcelable(dest, 2, this.getAccount(), flags, false);
      SafeParcelWriter.writeInt(dest, 3, this.getRequestCode());
      SafeParcelWriter.writeParcelable(dest, 4, this.getSignInAccount(), flags, false);
      SafeParcelWriter.finishObjectHeader(dest, header);
   }
}
