package unnamed

import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost

/**
 * What the social wall's rows and network tiles ask of their screen: share a post to a network,
 * sign in to a network, or sign out of a connected one.
 */
interface SocialMediaManager {
    /**
     * postType is a SocialNetwork value, while posts carry their network as a label string.
     */
    fun shareToNetwork(socialMediaPost: SocialMediaPost, postType: SocialNetwork)

    fun onPostTypeSelected(postType: SocialNetwork)

    fun onConnectPlatform(postType: SocialNetwork)
}
