package app.billing.catalog;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import app.billing.model.PurchaseItem;
import app.data.Creative;
import app.data.Placement;
import app.lang.AppInit;
import app.net.bean.ResponseBean;
import app.net.payload.second.GroupResponse;
import billing.google.purchase.PurchaseBridge;
import log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class InAppCatalog {

    /**
     * Uses explicit comparisons rather than subtraction, so large values can't overflow. Equal
     * keys keep their list order because Collections.sort is stable.
     */
    public Comparator<Placement> groupOrderComparator = new Comparator<Placement>() {
        @Override
        public int compare(Placement o1, Placement o2) {
            if (o1.getIndex() < o2.getIndex()) {
                return -1;
            } else if (o1.getIndex() > o2.getIndex()) {
                return 1;
            }
            return 0;
        }
    };

    public Comparator<Creative> itemOrderComparator = new Comparator<Creative>() {
        @Override
        public int compare(Creative o1, Creative o2) {
            if (o1.getOrder() < o2.getOrder()) {
                return -1;
            } else if (o1.getOrder() > o2.getOrder()) {
                return 1;
            }
            return 0;
        }
    };

    // 그룹 아이템 정의 - 원본
    public List<Placement> groups = null;

    // 그룹 타입별로 기본과 이벤트 그룹 정의
    public final HashMap<Integer, Placement> groupsByType = new HashMap<>();

    // 등록된 상품을 순서대로 가진다.
    public final HashMap<Integer, List<PurchaseItem>> itemsByType = new HashMap<>();

    // 그룹을 순서대로 가진다. - tabs
    public final HashMap<Integer, Placement> groupsByIndex = new HashMap<>();

    // the names SkuListModel reads them by
    public HashMap<Integer, List<PurchaseItem>> getSkuGroups() { return itemsByType; }
    public List<Placement> getPlacements() { return groups != null ? groups : new ArrayList<>(); }
    public HashMap<Integer, Placement> getPlacementsByType() { return groupsByType; }

    /**
     * Only in-app results are handled. They are stored under type 1 with unformatted prices.
     */
    public void handleSkuDetails(String itemType, List<SkuDetails> details) {
        if (TextUtils.equals(BillingClient.SkuType.INAPP, itemType)) {
            // 상품 아이템으로 변환
            List<PurchaseItem> result = buildInAppItems(1, details, false);
            // 타입에 해당하는 아이템 목록을 저장한다.
            itemsByType.put(1, result);
        }
    }

    public void handleLoadResult(ResponseBean<GroupResponse> res) {
        // 처리 불가한경우
        if (!res.isSuccess()) {
            // 실패 로그
            Logger.INSTANCE.logDebug(AppInit.INSTANCE.getString3(30487));
            return;
        }
        if (res.getData() == null) {
            Logger.INSTANCE.logDebug(AppInit.INSTANCE.getString3(30488));
            return;
        }

        GroupResponse dto = res.getData();

        dto.getTitle();

        // The sorts below reorder the response's own lists in place.
        groups = dto.getItems();

        groupsByType.clear();
        itemsByType.clear();
        groupsByIndex.clear();
        // 순서 정렬
        Collections.sort(groups, groupOrderComparator);
        // 그룹별로 타입을 구분한다.
        int index = 0;
        for (Placement group : groups) {
            // 그룹에 대해서 아이템 순서를 정렬한다.
            if (group.getCreatives() != null)
                Collections.sort(group.getCreatives(), itemOrderComparator);
            // 그룹이 기본 탭인 경우
            if (group.getRank() == 0) {
                // 기본 그룹 저장
                groupsByType.put(0, group);
            } else if (group.getRank() == 1) {// 이벤트 탭
                groupsByType.put(1000, group);
            } else {
                // 기본과 이벤트 외의 그룹은 제외
                continue;
            }
            // Only kept groups take an index, so tab keys stay contiguous. Sorted ranks [0, 3, 1]
            // give indexes 0 and 1.
            groupsByIndex.put(index, group);
            index++;
        }
        // 기본그룹에 등록된 아이템 id를 구성해서 상품정보 요청
        List<String> ids = new ArrayList<>();
        // 기본 그룹데이터가 등록된 경우
        if (groupsByType.containsKey(0)) {
            Placement groupDto = groupsByType.get(0);
            // An empty default group ends here without any store query.
            if (groupDto == null || groupDto.getCreatives() == null || groupDto.getCreatives().isEmpty())
                return;
            for (Creative itemDto : groupDto.getCreatives()) {
                if (itemDto == null)
                    continue;
                // The media URL field serves as the store SKU id. buildInAppItems matches store
                // details on the same field.
                ids.add(itemDto.getMediaUrl());
            }
        }
        // 상품 데이터 요청
        PurchaseBridge.getInstance().querySkuDetails(BillingClient.SkuType.INAPP, ids);
    }

    /**
     * Builds items in creative order from store details. Without formatting the price is the
     * ratio; with formatting it is the store price. Both fields are empty when no details match.
     */
    public List<PurchaseItem> buildInAppItems(int scopeType, List<SkuDetails> detailsList, boolean enableFormat) {
        // 비어있으면 리턴
        if (detailsList.isEmpty())
            return new ArrayList<>();
        // 그룹 데이터가 존재하지 않는 경우
        Placement dto = groupsByType.get(0);
        if (dto == null || dto.getCreatives().isEmpty())
            return new ArrayList<>();
        // 기본 그룹에 등록된 아이템
        HashMap<String, Creative> subGroup = new HashMap<>();
        for (int i = 0; i < dto.getCreatives().size(); i++) {
            Creative itemDto = dto.getCreatives().get(i);
            // 그룹데이터 유효성 체크
            if (itemDto != null) {
                // If two creatives share an id, the last one wins.
                subGroup.put(itemDto.getMediaUrl(), itemDto);
            }
        }


        List<Creative> subopt = new ArrayList<>();
        HashMap<String, SkuDetails> detailsGroup = new HashMap<>();
        for (int i = 0; i < detailsList.size(); i++) {
            SkuDetails details = detailsList.get(i);
            if (details != null) {
                // a SKU the store knows but the group doesn't name is left out (the sort can't compare a null)
                if (subGroup.containsKey(details.getSku()))
                    subopt.add(subGroup.get(details.getSku()));
                detailsGroup.put(details.getSku(), details);
            }
        }

        Collections.sort(subopt, itemOrderComparator);

        int size = subopt.size();
        // 그룹별 아이템 목록 작성
        List<PurchaseItem> items = new ArrayList<>();
        // 구성된 아이템 데이터로 내부 데이터를 구성한다.
        for (int i = 0; i < size; i++) {
            Creative itemDto = subopt.get(i);
            if (itemDto == null)
                continue;
            SkuDetails itemDetails = detailsGroup.get(itemDto.getMediaUrl());
            String price = enableFormat ? (itemDetails != null ? itemDetails.getPrice() : "") : (itemDetails != null ? String.valueOf(itemDto.getRatio()) : "");
            String volume = itemDetails != null ? String.valueOf(itemDto.getRatio()) : "";
            PurchaseItem item = new PurchaseItem(itemDto, price, volume);
            items.add(item);
        }
        // 구성된 아이템 반환
        return items;
    }


}
