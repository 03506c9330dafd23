/*
 * Fills one RecyclerView row with a contact's data and forwards row taps to a shared
 * PublishSubject. bind first reapplies fonts, then sets the name and the phone number in the
 * user's primary colour. It then shows or hides the optional position and avatar views depending
 * on whether that data is present, and last installs the click listener.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ViewContactBinding.bind(itemView)

    private fun bindAvatar(contactData: ContactData) {
        if (contactData.avatar == null) {
            binding.avatar.visibility = View.GONE
        } else {
            binding.avatar.visibility = View.VISIBLE
            // The image address is the API image base URL followed directly by the contact's
            // avatar value.
            Glide.with(itemView.context)
                    .load("${APIConnection.getInstance().imageURL}${contactData.avatar}")
                    .into(binding.avatar)
        }
    }

    private fun bindPosition(contactData: ContactData) {
        if (contactData.position.isNullOrEmpty()) {
            binding.contactPosition.visibility = View.GONE
        } else {
            binding.contactPosition.visibility = View.VISIBLE
            binding.contactPosition.text = contactData.position
        }
    }

    private fun resetViews() {
        UiUtils(itemView.context).apply {
            applyBoldFont(binding.contactName)
            applyRegularFont(binding.contactPosition)
            applyBoldFont(binding.contactPhoneNumber)
        }
    }

    fun bind(contactData: ContactData, clickSubject: PublishSubject<ContactData>) {
        // Fonts are reapplied on every bind because RecyclerView reuses holders across contacts.
        resetViews()

        with(binding) {
            contactName.text = contactData.name
            contactPhoneNumber.text = contactData.phoneNumber
            contactPhoneNumber.setTextColor(UserInfo.getInstance().primaryColorHex)

            phoneIcon.setImageDrawable(LayerIcons.phoneContactIcon())
        }

        bindPosition(contactData)
        bindAvatar(contactData)

        // Setting a new listener on each bind replaces the old one, so a reused row emits only the
        // contact it currently shows.
        binding.contactLayout.setOnClickListener {
            clickSubject.onNext(contactData)
        }
    }
}
