/*
 * Holds one contract's name, number and file. Its nested ContractEnclosuresBean has the same
 * simple name as the one in ContractEnclosure but is a separate class with different fields, so
 * imports must pick the right one.
 */
package cn.fennoto.service.model.entities.response;

/**
 * 功能：获取合同
 */
public class GetContract {

    /**
     * A single bean here, unlike the list held by ContractEnclosure.
     */
    private ContractEnclosuresBean ContractEnclosures;

    public ContractEnclosuresBean getContractEnclosures() {
        return ContractEnclosures;
    }

    public void setContractEnclosures(ContractEnclosuresBean ContractEnclosures) {
        this.ContractEnclosures = ContractEnclosures;
    }

    public static class ContractEnclosuresBean {
        /**
         * ContractName : 合同名称
         * ContractNumber : 合同编号
         * ContractFile : []
         */

        private String ContractName;
        private String ContractNumber;
        /**
         * The file is one Avatar object, not a list.
         */
        private Avatar ContractFile;

        public String getContractName() {
            return ContractName;
        }

        public void setContractName(String ContractName) {
            this.ContractName = ContractName;
        }

        public String getContractNumber() {
            return ContractNumber;
        }

        public void setContractNumber(String ContractNumber) {
            this.ContractNumber = ContractNumber;
        }

        public Avatar getContractFile() {
            return ContractFile;
        }

        public void setContractFile(Avatar ContractFile) {
            this.ContractFile = ContractFile;
        }
    }
}
