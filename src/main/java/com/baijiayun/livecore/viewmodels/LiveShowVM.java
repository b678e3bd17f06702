/*
 * Declares the live-show commerce contract. Products, likes and gifts each have a change stream, a
 * direct getter and a request method. Products are paged with requestNextPage and reloaded with
 * refreshProductList. The instance runs between start and destroy.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPLiveGiftModel;
import com.baijiayun.livecore.models.LPLiveProductModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface LiveShowVM {

    Observable<List<LPLiveProductModel>> getObservableOfSellProducts();

    Observable<Integer> getObservableOfProductCount();

    Observable<Integer> getObservableOfLiveLikeCountChange();

    /**
     * Gifts are keyed by Integer in a Map, the same shape that getGiftAll returns.
     */
    Observable<Map<Integer, LPLiveGiftModel>> getObservableOfGiftChange();

    Observable<List<LPLiveGiftModel>> getObservableOfSendGift();

    int getLiveLikeCount();

    List<LPLiveProductModel> getSellProductsAll();

    Map<Integer, LPLiveGiftModel> getGiftAll();

    int getProductCount();

    void requestChangeShelfState(String productId, boolean isShow);

    void refreshProductList();

    void requestSendLiveLike(int count);

    void requestLiveLikeCount();

    void requestSendGift(LPLiveGiftModel giftModel);

    void requestNextPage();

    void start();

    void destroy();
}
