/*
 * Feeds an OperatorAdapter with one CategoryItem per row of AppConfig.categoryTable, kept in table
 * order, with column 0 as the id and column 1 as the name. onCreate stores this instance in the
 * static activity field so other classes can reach it, and onActivityResult reacts only to request
 * code 0.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the categories from AppConfig.categoryTable in a two-column grid and closes itself once a
 * launched screen reports success.
 */
public class AddOrderByCardView extends android.support.v7.app.AppCompatActivity {
	
	/**
	 * Set in onCreate and never cleared here, so after this screen finishes it still refers to the
	 * last instance created.
	 */
	public static Activity activity;
    Context context;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_order_by_card_view);
		
		activity = this;
        context = this.getApplicationContext();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewProductCates);

        // The application context, not the activity, is passed to the grid manager and the
        // adapter; a span count of 2 puts two categories per row.
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        
        adapter = new OperatorAdapter(context, getCategories("all"));
        recyclerView.setAdapter(adapter);
	}
	
	// card view
	public static List<CategoryItem> getCategories(String searchFilter){
        List<CategoryItem> categories = new ArrayList<CategoryItem>();
        for (int i=0; i<AppConfig.categoryTable.length;i++) {
        	// Each row needs non-null entries at indexes 0 and 1, since toString on null throws;
        	// an empty table gives an empty list and an empty grid.
        	categories.add(new CategoryItem(AppConfig.categoryTable[i][0].toString(), AppConfig.categoryTable[i][1].toString()));
        }
        return categories;
    }

    // card view
    public static class CategoryItem {
        private String id;
        private String name;
        public CategoryItem(String id, String name){
            this.id = id;
            this.name = name;
        }
        public String getId(){
            return this.id;
        }
        public String getName(){
            return this.name;
        }
    }

    // return from form
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
	    // A cancelled result or any other request code leaves this screen open.
	    if (requestCode == 0) {
	        if (resultCode == RESULT_OK) {	        	
	            // finish the activity here
	        	finish();
	        }
	    }
	}
	
}
