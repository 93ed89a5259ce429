package com.valvavel.forum.powerfusearch.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.binding.ActivityPowerfulSearchBinding

/** The search page; its own code is not in the project, so it holds only what the search pieces use. */
class PowerfulSearchActivity : AppCompatActivity() {
    lateinit var viewModel: PowerfulSearchViewModel
    lateinit var binding: ActivityPowerfulSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = PowerfulSearchViewModel(application)
        binding = ActivityPowerfulSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
