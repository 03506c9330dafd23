package unnamed

import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost

/** One share button of a wall post: the network it shares to, the points it gives, and whether it was used. */
class SocialMediaPostShareButton(val post: SocialMediaPost, val network: SocialNetwork, val points: Int, val isShared: Boolean)
