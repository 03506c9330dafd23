/*
 * Lists ContactData rows in a RecyclerView, inflating view_contact for each one. Every holder
 * receives the same contactClicks subject in bind, so subscribers to it see whatever any row
 * pushes into it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import io.reactivex.subjects.PublishSubject

/**
 * Contacts adapter for the contacts recycler view
 */
class ContactsAdapter(
        var contacts: List<ContactData>)
    : RecyclerView.Adapter<ContactViewHolder>() {

    val contactClicks: PublishSubject<ContactData> = PublishSubject.create()

    override fun onBindViewHolder(holder: ContactViewHolder, i: Int) {
        holder.bind(contacts[i], contactClicks)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ContactViewHolder
            = ContactViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.view_contact, viewGroup, false))

    override fun getItemCount(): Int = contacts.size

}
