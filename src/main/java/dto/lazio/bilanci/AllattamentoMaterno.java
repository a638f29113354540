/*
 * Three constants; Bilancio1 and Bilancio2 store one, Bilancio3 does not.
 */
package dto.lazio.bilanci;

public enum AllattamentoMaterno{
    ESCLUSIVO,MISTO,ASSENTE;
}
