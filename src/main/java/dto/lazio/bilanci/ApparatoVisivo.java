/*
 * Three constants; each Bilancio class holds one in apparatoVisivo.
 */
package dto.lazio.bilanci;

public enum ApparatoVisivo{
    NORMALE,RIVEDERE,SECONDO_LIVELLO;
}
