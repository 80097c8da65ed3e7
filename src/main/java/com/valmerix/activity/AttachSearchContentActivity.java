/*
 * Lets the user type a query, searches content for the current class, and lists the titles of the
 * matches. The search request runs on an I/O thread and its results arrive on the main thread.
 * There they replace the results list and the adapter rows together, so a row's position indexes
 * its Content. A tap returns the chosen item to the caller, opens it in ContentPageActivity, and
 * closes this screen.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.datamodels.Content;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Searches documents and videos to attach to an answer (question screen, "search" attach option).
 * A tap opens the content so it can be read before it is shared; the screen returns RESULT_OK
 * with "conId", "contentType" and "title" of the chosen item.
 */
public class AttachSearchContentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the Content behind each adapter row at the same index; onNext clears and refills both
     * together, so the item click can look an item up by its row position.
     */
    private final ArrayList<Content> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText queryInput;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_list);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_search_content);
        queryInput = findViewById(R.id.etUserInput);
        queryInput.setHint(R.string.act_search_content);
        emptyView = findViewById(R.id.tvEmptyView);
        TextView searchButton = findViewById(R.id.tvSubmit);
        searchButton.setText(R.string.act_search);
        searchButton.setOnClickListener(this);
        ListView listView = findViewById(R.id.lvCustomList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Content content = results.get(position);
            Intent data = new Intent();
            data.putExtra("conId", content.getConId());
            data.putExtra("contentType", content.getType());
            data.putExtra("title", content.getTitle());
            // The result is recorded before finish, so the caller receives the item when this
            // screen closes, while the content page is what the user sees next.
            setResult(RESULT_OK, data);
            Bundle bundle = new Bundle();
            bundle.putLong("conId", content.getConId());
            bundle.putString("contentType", content.getType());
            // Marks where the content was opened from; ContentPageActivity sends it back to the
            // server with each page request.
            bundle.putString("click_src", "Attach Search");
            startActivity(new Intent(this, ContentPageActivity.class).putExtras(bundle));
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        String query = queryInput.getText().toString().trim();
        // A blank or whitespace-only query sends no request and leaves the current list as it is.
        if (TextUtils.isEmpty(query)) return;
        // catName is the current class that ChangeAddRemoveClassActivity stores in the default
        // preferences; it is sent empty when none was chosen.
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(this).getToken())
                .add("query", query)
                .add("sourceUrl", "")
                .add("catName", PreferenceManager.getDefaultSharedPreferences(this).getString("catName", "")).build();
        // subscribeOn moves the request off the main thread and observeOn brings the callbacks
        // back to it, which the view updates in onNext and onError need.
        RestClient.getNewApiInterfaceWithRxJava().searchContentQuestion(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Content>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<Content> contents) {
                        results.clear();
                        adapter.clear();
                        for (Content content : contents) {
                            results.add(content);
                            adapter.add(content.getTitle());
                        }
                        emptyView.setText(R.string.act_no_items);
                        // The no-items text is shown only when the search matched nothing.
                        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the previous results stay in the list and the error text is
                        // shown.
                        emptyView.setText(R.string.something_went_wrong);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
