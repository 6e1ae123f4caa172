package com.evsatia.bizlibrary.ui.fragment.main.adapters

/** The home-tab subclasses name the scaffold's adapters here; each is the app.ui.adapter class of that slot. */
typealias BaseRoamTabPager2Adapter = app.ui.adapter.DataFragmentAdapter
typealias BaseBannersAdapter = app.ui.adapter.BannerPagerAdapter
typealias BaseCategoriesAdapter = app.ui.adapter.CategoryAdapter
