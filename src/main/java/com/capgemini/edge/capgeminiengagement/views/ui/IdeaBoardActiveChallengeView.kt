/*
 * Shows one idea-board challenge as a card with title, excerpt and a center-cropped image loaded
 * by Glide, opening through a click handler passed to the constructor. The binding is inflated,
 * attached and given its fonts in init, so setData can run right after construction.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import io.reactivex.disposables.CompositeDisposable
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardChallenge
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengage.databinding.IdeaBoardActiveChallengeBinding
import unnamed.LayerIcons
import unnamed.UiUtils
import com.bumptech.glide.request.RequestOptions

/**
 * The lint check is suppressed because the required lambda parameter leaves no constructor that
 * XML inflation could call.
 */
@SuppressLint("ViewConstructor")
class IdeaBoardActiveChallengeView(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0, private var onClickListener: (Any) -> Unit) : LinearLayout(context, attr, defStyleAttr) {
    private val disposables = CompositeDisposable()
    private lateinit var binding: IdeaBoardActiveChallengeBinding

    init {
        binding = IdeaBoardActiveChallengeBinding.inflate(LayoutInflater.from(context), this, true)
        orientation = LinearLayout.VERTICAL
        applyFonts()
    }

    private fun applyFonts() {
        UiUtils(context).apply {
            applyBoldFont(binding.activeChallengeCategoryTitle)
            applyRegularFont(binding.challengeDesc)
        }
    }


    /**
     * Only a non-blank label shows the mark, tinted with the UserInfo primary colour drawn over
     * its background; null or blank leaves the visibility unchanged.
     */
    private fun setIdeaMark(featured: String?) {
        if (!featured.isNullOrBlank()) {
            binding.challengeMarkWithText.visibility = View.VISIBLE
            val uiUtils = UiUtils(context)
            binding.challengeMarkWithText.background.setColorFilter(UserInfo.getInstance().primaryColorHex, PorterDuff.Mode.SRC_OVER)
            uiUtils.applyBoldFont(binding.challengeMarkWithText)
            binding.challengeMarkWithText.text = featured
        }
    }

    fun setData(challenge: IdeaBoardChallenge) {
        binding.activeChallengeCategoryTitle.text = challenge.title
        binding.challengeDesc.text = challenge.excerpt
        binding.image.scaleType = ImageView.ScaleType.CENTER_CROP
        // The placeholder icon is shown until the image at challenge.image's url has loaded.
        Glide.with(context)
                .load(challenge.image?.url)
                .apply(RequestOptions.centerCropTransform())
                .placeholder(LayerIcons.photoPlaceholderIcon())
                .into(binding.image)
        // Each setData call sets the frame's listener again to the same handler given at
        // construction.
        binding.challengeFrame.setOnClickListener(onClickListener)
    }
}
