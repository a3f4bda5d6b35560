/*
 * Wraps a list of contract files, each a ContractEnclosuresBean with a file name and a relative
 * path. The getter returns the stored list itself, so changes made through it affect this object.
 */
package cn.fennoto.service.model.entities.response;

import java.util.List;

/**
 * 功能：合同文件
 */
public class ContractEnclosure {

    private List<ContractEnclosuresBean> ContractEnclosures;

    public List<ContractEnclosuresBean> getContractEnclosures() {
        return ContractEnclosures;
    }

    public void setContractEnclosures(List<ContractEnclosuresBean> ContractEnclosures) {
        this.ContractEnclosures = ContractEnclosures;
    }

    public static class ContractEnclosuresBean {
        /**
         * FileName : 维修大师加盟服务商合作协议_20160801140238.pdf
         * RelativePath : /contract/Contract1-0001.pdf
         */

        private String FileName;
        /**
         * The path is relative; building a full address from it is left to callers.
         */
        private String RelativePath;

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public String getRelativePath() {
            return RelativePath;
        }

        public void setRelativePath(String RelativePath) {
            this.RelativePath = RelativePath;
        }
    }
}
