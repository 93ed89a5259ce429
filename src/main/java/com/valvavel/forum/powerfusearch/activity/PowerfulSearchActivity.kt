package com.valvavel.forum.powerfusearch.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import base.http.HttpClient
import com.binding.ActivityPowerfulSearchBinding
import com.valvavel.forum.powerfusearch.adapter.TopSearchAdapter
import com.valvavel.forum.powerfusearch.api.SearchService

/** The search page; its own code is not in the project, so it holds only what the search pieces use and the hot list. */
class PowerfulSearchActivity : AppCompatActivity() {
    lateinit var viewModel: PowerfulSearchViewModel
    lateinit var binding: ActivityPowerfulSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = PowerfulSearchViewModel(application)
        binding = ActivityPowerfulSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val adapter = TopSearchAdapter(this)
        binding.rvTopSearch.layoutManager = LinearLayoutManager(this)
        binding.rvTopSearch.adapter = adapter
        HttpClient.getInstance().create(SearchService::class.java).getHotSearch().enqueue(HotSearchCallback(adapter, this))
    }
}
