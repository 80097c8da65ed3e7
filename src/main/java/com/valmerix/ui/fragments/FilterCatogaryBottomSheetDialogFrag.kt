/*
 * Bottom sheet listing the categories passed in the "CAT_LIST" argument, with an "All Exams" row
 * inserted at index 0 when the list does not already start with it. Tapping a row saves its
 * position under "selectedCategory" (EncryptedPrefs on API 23 and up, default SharedPreferences
 * below), reports position, id and name to the host activity, then closes. Each onStart reads the
 * saved position back to mark the row. The host must implement CategoryFilterListener or attaching
 * throws.
 */
package com.valmerix.ui.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.valmerix.R
import com.valmerix.adapterk.CategoryAdapter
import com.valmerix.databinding.FilterCategoryBottomSheetBinding
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.sharedpref.EncryptedPrefs

class FilterCatogaryBottomSheetDialogFrag : FilterBottomSheetBase() {
    lateinit var binding: FilterCategoryBottomSheetBinding
    private var categories: ArrayList<CourseDictionary.UserCategoriesOfInterest>? = null
    private var preferences: SharedPreferences? = null
    private lateinit var activityListener: CategoryFilterListener
    /**
     * The adapter passes nullable data; a click with null data is ignored.
     */
    private val adapter = CategoryAdapter { data, position -> data?.let { onItemClicked(it, position) } }

    private fun onItemClicked(
        data: CourseDictionary.UserCategoriesOfInterest,
        position: Int
    ) {
        // The saved position counts the inserted "All Exams" row, so 0 means that row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                EncryptedPrefs.putInt("selectedCategory", position)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            preferences?.edit()?.putInt("selectedCategory", position)?.apply()

        }
        // For the "All Exams" row the id sent is 0, as set in onViewCreated.
        activityListener.onCategorySelected(position, data.id, data.name)
        dismiss()
    }

    private fun initViews() {
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(adapter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throwing here guarantees activityListener is set before any row click can reach
        // onItemClicked.
        if (context !is CategoryFilterListener) {
            throw java.lang.RuntimeException("$context must implement Callbacks")
        }
        activityListener = context
        try {
            activityListener = context
        } catch (e: ClassCastException) {
            val message = "$context must implement NoticeDialogListener"
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        Log.d("TAG", "onCancel: ----------")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // CAT_LIST must be present and hold an ArrayList; if it is missing, this non-null cast
        // throws.
        categories =(arguments?.getSerializable("CAT_LIST"))as ArrayList<CourseDictionary.UserCategoriesOfInterest>


        // Only the pre-API 23 branches read or write these preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        enterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.slide_out)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FilterCategoryBottomSheetBinding.inflate(
            inflater,
            container,
            false
        )

        // initViews uses binding, so it must run after the inflate above.
        initViews()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("TAG", "onDestroy: -----:")
    }

    override fun onDetach() {
        super.onDetach()
        Log.d("TAG", "onDetach: -----------")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        var categoryPos: Int?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // A null result leaves the adapter's selection unchanged.
                categoryPos = EncryptedPrefs.getInt("selectedCategory")
                if (categoryPos != null) {
                    adapter.updateSelectedPosition(categoryPos)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            // Below API 23 a missing key reads as 0, which marks the "All Exams" row.
            categoryPos =
                if (preferences != null) preferences!!.getInt("selectedCategory", 0) else 0
            adapter.updateSelectedPosition(categoryPos)
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d("TAG", "onStop: ---------")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            Log.d("TAG", "onViewCreated: ...." + categories)
        // Example: [Math, Physics] becomes [All Exams, Math, Physics]. If categories is null, the
        // comparison is false, nothing is added, and submitList gets null; an empty list makes
        // get(0) throw.
        if (!categories?.get(0)?.name.equals("All Exams",ignoreCase = true)) {
            val category = CourseDictionary.UserCategoriesOfInterest()
            category.id=0
            category.name= "All Exams"
                category.count= 0

            // The field keeps the inserted row, so if this fragment's view is created again, the
            // check finds "All Exams" first and does not add a second one.
            categories?.add(0, category)

            adapter.submitList(categories)
        } else {
            adapter.submitList(categories)
        }

    }

    /**
     * Implemented by the host activity; position is the index in the shown list, including the
     * "All Exams" row.
     */
    interface CategoryFilterListener {
        fun onCategorySelected(position: Int, id: Int, catName: String)
    }
}
