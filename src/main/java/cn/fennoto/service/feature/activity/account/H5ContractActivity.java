/*
 * Lists either contract files or contract attachments, chosen by the "contractType" intent extra:
 * 0 or a missing extra means contract files, and any other value means attachments. The type
 * decides the toolbar title, which adapter is installed and which FileContractAction request is
 * made. The first load comes from onCreate, and pull-to-refresh repeats it. Tapping an item opens
 * a DownDialog for that file, and the result is reported in a snackbar. Every result callback
 * stops the refresh spinner.
 */
package cn.fennoto.service.feature.activity.account;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.FileContractCallBack;
import cn.fennoto.service.feature.adapters.ContractAdapter;
import cn.fennoto.service.feature.adapters.GetContractAdapter;
import cn.fennoto.service.feature.control.FileContractAction;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.ContractEnclosure;
import cn.fennoto.service.model.entities.response.GetContract;
import cn.fennoto.service.utils.DividerItemDecoration;
import cn.fennoto.service.utils.DownDialog;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

import java.util.ArrayList;
import java.util.List;

public class H5ContractActivity extends BaseActivity implements FileContractCallBack, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Read once in onCreate; initToolbar, initAdapter and get all branch on whether it is 0.
     */
    private int contractType;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ContractAdapter contractAdapter;
    private GetContractAdapter getContractAdapter;
    /**
     * Created only in attachment mode; it is shared with ContractAdapter and refilled in place, so
     * the adapter keeps seeing the same list instance.
     */
    private List<ContractEnclosure.ContractEnclosuresBean> contractEnclosuresBeanList;
    private FileContractAction fileContractAction;
    private GetContract.ContractEnclosuresBean getContract;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_pull_recyclerview);
        ButterKnife.bind(this);
        // A missing extra yields 0, which selects contract-file mode.
        contractType = getIntent().getIntExtra("contractType", 0);
        initToolbar();
        initAdapter();
        get(true);

    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (contractType == 0) {
            mToolbarTitle.setText("合同文件");
        } else {
            mToolbarTitle.setText("合同附件");
        }
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initToolbar also wires pull-to-refresh and the list's layout and dividers, so it must
        // run before initAdapter sets the adapter.
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initAdapter() {
        if (contractType == 0) {
            // getContract is still null here; fileGetContractSuccess hands the loaded contract to
            // the adapter with setContract.
            getContractAdapter = new GetContractAdapter(getContract);
            getContractAdapter.setOnItemClick(new GetContractAdapter.OnItemClick() {
                @Override
                public void itemClick(String fileName, Avatar contractEnclosures) {
                    // An item with no attachment object, or with an empty relative path, passes
                    // null, so showDownload reports the file as not found.
                    if (contractEnclosures != null && !TextUtils.isEmpty(contractEnclosures.getRelativePath())) {
                        showDownload(fileName, contractEnclosures.getRelativePath());
                    } else {
                        showDownload(fileName, null);
                    }

                }
            });
            recyclerView.setAdapter(getContractAdapter);
        } else {
            contractEnclosuresBeanList = new ArrayList<>();
            contractAdapter = new ContractAdapter(contractEnclosuresBeanList);
            contractAdapter.setOnItemClick(new ContractAdapter.OnItemClick() {
                @Override
                public void itemClick(String fileName, String filepath) {
                    showDownload(fileName, filepath);
                }
            });
            recyclerView.setAdapter(contractAdapter);
        }
    }

    /**
     * onCreate passes true and onRefresh passes false; the flag is forwarded unchanged to the
     * action, which is created on the first call and reused afterwards.
     */
    private void get(boolean isLoadView) {
        if (fileContractAction == null) {
            fileContractAction = new FileContractAction(getSupportFragmentManager(), this);
        }
        String author = SPUtils.getAuthorization(this);
        if (contractType == 0) {
            fileContractAction.GetContract(isLoadView, author);
        } else {
            fileContractAction.getContractEnclosure(isLoadView, author);
        }
    }

    private void showDownload(String fileName, String filePath) {
        // An empty name or path shows "not found" and opens no dialog.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
            Snbar.Show(recyclerView, "未找到该文件");
            return;
        }
        DownDialog downDialog = new DownDialog();
        downDialog.setHintDownInface(new DownDialog.HintDownInface() {
            @Override
            public void hintDown() {
                // Both download messages are prefixed with the file name.
                Snbar.Show(recyclerView, fileName + "下载成功");
            }

            @Override
            public void hinterror(String error) {
                Snbar.Show(recyclerView, fileName + error);
            }
        });
        downDialog.showDialog(getSupportFragmentManager(), fileName, filePath);
    }

    @Override
    public void onRefresh() {
        get(false);
    }

    @Override
    public void fileContractSuccess(ContractEnclosure contractEnclosure) {
        swipeRefreshLayout.setRefreshing(false);
        // Clear then addAll replaces the contents in place; this callback relies on the list and
        // adapter that exist only in attachment mode.
        contractEnclosuresBeanList.clear();
        contractEnclosuresBeanList.addAll(contractEnclosure.getContractEnclosures());
        contractAdapter.notifyDataSetChanged();
    }

    @Override
    public void fileGetContractSuccess(GetContract contractEnclosure) {
        swipeRefreshLayout.setRefreshing(false);
        // A null response, or one with no contract, leaves the previously shown contract in place.
        if (contractEnclosure != null && contractEnclosure.getContractEnclosures() != null) {
            getContract = contractEnclosure.getContractEnclosures();
            getContractAdapter.setContract(getContract);
            getContractAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void fileError(String error) {
        swipeRefreshLayout.setRefreshing(false);
        Snbar.Show(recyclerView, error);
    }

    @Override
    public void cancenNet() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the callbacks from reaching this destroyed activity.
        if (fileContractAction != null) {
            fileContractAction.unsubscribe();
        }

    }
}
