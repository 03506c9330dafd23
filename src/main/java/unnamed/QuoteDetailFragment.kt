/*
 * Shows one portfolio quote. The role and HTML content come straight from the quote stored in the
 * fragment arguments. When the quote names a contact, that contact's name and picture load in the
 * background. newInstance stores the quote under the key that onViewCreated reads back. The view
 * binding and the contact subscription live only from onCreateView to onDestroyView, which
 * releases both.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioQuote

class QuoteDetailFragment : Fragment() {

    companion object {

        fun newInstance(quote: PortfolioQuote): QuoteDetailFragment {
            val fragment = QuoteDetailFragment()
            val args = Bundle()
            args.putSerializable("BUNDLE_QUOTE", quote)
            fragment.arguments = args
            return fragment
        }
    }

    // region VARIABLES

    private var _binding: FragmentQuoteBinding? = null
    /**
     * Valid only while the view exists; reading it before onCreateView or after onDestroyView
     * throws.
     */
    private val binding: FragmentQuoteBinding
        get() = _binding!!
    lateinit var quote: PortfolioQuote
    private var contactDisposable: Disposable? = null

    // endregion

    // region LIFECYCLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentQuoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing first stops a pending contact load from writing into a binding that is about
        // to be cleared.
        contactDisposable?.dispose()
        contactDisposable = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments nothing is bound and quote stays uninitialised, so any later read of
        // quote throws.
        if (arguments == null) {
            return
        }

        quote = arguments?.getSerializable("BUNDLE_QUOTE") as PortfolioQuote

        val textViewRole = binding.role
        val utils = UiUtils(textViewRole.context)
        utils.applyRegularFont(textViewRole)
        textViewRole.text = quote.role

        if (!quote.contact.isNullOrEmpty()) {
            // The contact string is parsed as an Int id, so a non-numeric value throws here before
            // any request starts. The load runs on the io scheduler and reports back on the main
            // thread.
            quote.contact?.let { contactId ->
                contactDisposable = PortfolioContactLoader().fetchPortfolioContact(contactId.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { contact, e ->
                        if (e != null) {
                            // On failure only the default avatar is shown; the name view is left
                            // untouched.
                            binding.picture.setImageDrawable(LayerIcons.avatarManIcon())
                        } else {
                            // Skips the update when the fragment is no longer attached to a
                            // context.
                            context?.let {
                                UiUtils(binding.name.context).applyBoldFont(binding.name)
                                binding.name.text = contact.title?.value
                                // A missing or empty picture URL falls back to the same default
                                // avatar used on error.
                                if (contact.meta?.pictureURL.isNullOrEmpty()) {
                                    binding.picture.setImageDrawable(LayerIcons.avatarManIcon())
                                } else {
                                    Glide.with(it)
                                        .load(contact.meta?.pictureURL!!)
                                        .into(binding.picture)
                                }
                            }
                        }
                    }
            }
        }

        // The content is set at once and does not wait for the contact load.
        binding.content.setContentText(quote.html)
    }

    // endregion
}
