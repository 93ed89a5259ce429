/*
 * Retrofit declaration of the hot-search GET request; its answer is the hot-search entity wrapped
 * in BaseEntity.
 */
package com.valvavel.forum.powerfusearch.api;

import com.cyrofen.base.entity.BaseEntity;
import com.valvavel.forum.powerfusearch.entity.InfoFlowTopSearchEntity;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SearchService {

    /** The hot-search list. */
    @GET("search/hot")
    Call<BaseEntity<InfoFlowTopSearchEntity>> getHotSearch();
}
