/*
 * Binds rows of the game detail screen's game list: each row shows the game's icon and its name
 * with any HTML markup stripped.
 */
package com.tellerel.core.activities

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.http.bean.BtGame
import com.tellerel.core.utils.HtmlTextUtils
import com.tellerel.core.utils.loadImage

class GameDetailNewShouYouActivity : BaseActivity() {

    class GameAdapter(layoutId: Int, beans: ArrayList<BtGame>) : BaseQuickAdapter<BtGame, BaseViewHolder>(layoutId, beans) {
        override fun convert(holder: BaseViewHolder, item: BtGame) {
            holder.getView<ImageView>(R.id.image).loadImage(item.icon)
            // Names may carry HTML; fromHtml drops the tags and decodes entities, so "A&amp;B"
            // shows "A&B".
            holder.setText(R.id.name, HtmlTextUtils.fromHtml(item.name))
        }
    }
}
