/*
 * Mutable holder for one tax code string, read and written only through its getter and setter; it
 * starts out null.
 */
package cron.jobs;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMembers
@KeepClassMemberNames
public class NotificaRevocaContent {

    private String taxCode;

    public void setTaxCode(String taxCode){
        this.taxCode = taxCode;
    }

    public String getTaxCode(){
        return taxCode;
    }

}
