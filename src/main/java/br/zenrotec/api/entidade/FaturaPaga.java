/*
 * Plain result holder filled by the settlement and read by callers. The int fields default to 0,
 * and the strings and the item list to null. A caller that iterates getFaturaPagaItems therefore
 * needs the list to have been set, as the example's loop assumes.
 */
package br.zenrotec.api.entidade;

import java.util.List;

/**
 * What a settlement returns: the payment control code, the items paid and, for a resent protocol,
 * cdInfo 1 with its info.
 */
public class FaturaPaga {

    private int cdCtrPgto;
    private String info;
    private int cdInfo;
    private String hashCriptografado;
    private List<FaturaPagaItem> faturaPagaItems;

    public int getCdCtrPgto() {
        return cdCtrPgto;
    }

    public void setCdCtrPgto(int cdCtrPgto) {
        this.cdCtrPgto = cdCtrPgto;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getCdInfo() {
        return cdInfo;
    }

    public void setCdInfo(int cdInfo) {
        this.cdInfo = cdInfo;
    }

    public String getHashCriptografado() {
        return hashCriptografado;
    }

    public void setHashCriptografado(String hashCriptografado) {
        this.hashCriptografado = hashCriptografado;
    }

    public List<FaturaPagaItem> getFaturaPagaItems() {
        return faturaPagaItems;
    }

    /**
     * Stores the list passed in, not a copy.
     */
    public void setFaturaPagaItems(List<FaturaPagaItem> faturaPagaItems) {
        this.faturaPagaItems = faturaPagaItems;
    }

}
