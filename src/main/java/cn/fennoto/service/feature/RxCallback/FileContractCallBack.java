package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.ContractEnclosure;
import cn.fennoto.service.model.entities.response.GetContract;

/**
 * 合同与附件
 */
public interface FileContractCallBack {
    void fileError(String error);

    void fileGetContractSuccess(GetContract getContract);

    void fileContractSuccess(ContractEnclosure contractEnclosure);

    void cancenNet();
}
