/*
 * Holds shared composable lambdas for several quotation pages, grouped by page. Each lambda calls
 * a render function on a nested object, which draws one fixed piece of UI: an empty-data
 * placeholder, a section title or a spacer. The LazyItemScope lambdas pass their receiver to the
 * render function, but no render function reads it. The objects keep no state, so the lambdas can
 * be used in any order and any number of times.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.ui.theme.defaultFontFamily
import com.app.ui.theme.textStyle
import com.app.ui.ui.EmptyView

/**
 * ComposableSingletons 单例模块
 * 存放各页面共用的Compose可组合项lambda
 */
internal object ComposableSingletons {

    /**
     * 逐笔成交页面可组合项
     */
    internal object DealByDealUIKtLambdas {

        /**
         * 空数据占位可组合项的lambda
         */
        val lambda1: @Composable () -> Unit = {
            DealByDealEmptyBox.renderEmptyBox()
        }

        /**
         * Draws the empty placeholder that DealByDealUIKtLambdas.lambda1 calls. Its layout matches
         * DistributedEmptyBox, and editing one does not change the other.
         */
        internal object DealByDealEmptyBox {

            @Composable
            fun renderEmptyBox() {
                // The fixed 290 dp height and full width give the placeholder a set block.
                // contentAlignment centres EmptyView in that block both horizontally and
                // vertically.
                Box(
                    modifier = Modifier
                        .height(290.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The message comes from the shared base module's strings through
                    // stringResource, so it follows the current locale.
                    EmptyView(stringResource(R.string.common_on_data))
                }
            }
        }
    }

    /**
     * DistributedWithRefreshCompose 页面可组合项
     */
    internal object DistributedWithRefreshComposeKtLambdas {

        /**
         * 空数据占位可组合项的lambda
         */
        val lambda1: @Composable () -> Unit = {
            DistributedEmptyBox.renderEmptyBox()
        }

        /**
         * A separate copy of the 290 dp centred placeholder, used by
         * DistributedWithRefreshComposeKtLambdas.lambda1.
         */
        internal object DistributedEmptyBox {

            @Composable
            fun renderEmptyBox() {
                Box(
                    modifier = Modifier
                        .height(290.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    EmptyView(stringResource(R.string.common_on_data))
                }
            }
        }
    }

    /**
     * 公司信息页面可组合项
     */
    internal object CompanyInfoUIKtLambdas {

        /**
         * 公司概况标题Item可组合项的lambda
         */
        val lambda1: @Composable LazyItemScope.() -> Unit = {
            CompanyProfileTitle.renderCompanyProfileTitle(this)
        }

        /**
         * 间距Item可组合项的lambda
         */
        val lambda2: @Composable LazyItemScope.() -> Unit = {
            VerticalSpacer.renderVerticalSpacer(this)
        }

        /**
         * 主要业务标题Item可组合项的lambda
         */
        val lambda3: @Composable LazyItemScope.() -> Unit = {
            MainBusinessTitle.renderMainBusinessTitle(this)
        }

        internal object CompanyProfileTitle {

            /**
             * The lazyItemScope parameter is unused. It exists only so the LazyItemScope lambda
             * can pass its receiver.
             */
            @Composable
            fun renderCompanyProfileTitle(lazyItemScope: LazyItemScope) {
                // Zero horizontal padding adds no inset beyond the list item's own. The 8 dp top
                // and bottom padding separates the title from the items around it.
                Text(
                    text = stringResource(R.string.company_profile),
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                    style = textStyle(defaultFontFamily())
                )
            }
        }

        internal object VerticalSpacer {

            @Composable
            fun renderVerticalSpacer(lazyItemScope: LazyItemScope) {
                // Inserts a fixed 12 dp vertical gap between company-info items.
                Spacer(modifier = Modifier.height(12.dp))
            }
        }

        internal object MainBusinessTitle {

            @Composable
            fun renderMainBusinessTitle(lazyItemScope: LazyItemScope) {
                // Uses the same style and 8 dp vertical padding as the company profile title, so
                // the two headings look the same.
                Text(
                    text = stringResource(R.string.main_business),
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                    style = textStyle(defaultFontFamily())
                )
            }
        }
    }

    /**
     * 交易统计页面可组合项
     */
    internal object TransactionStatisticsUIKtLambdas {

        /**
         * 空数据Item可组合项的lambda
         */
        val lambda1: @Composable LazyItemScope.() -> Unit = {
            TransactionEmptyItem.renderEmptyItem(this)
        }

        /**
         * Unlike the Box placeholders, this item sets no height and no centring. EmptyView is laid
         * out at its own size inside the lazy item.
         */
        internal object TransactionEmptyItem {

            @Composable
            fun renderEmptyItem(lazyItemScope: LazyItemScope) {
                EmptyView(stringResource(R.string.common_on_data))
            }
        }
    }
}
