/*
 * Mutable checkup record in the same style as Bilancio1: public String, Boolean and enum fields,
 * each with a getter and setter that store and return values unchanged. The field set differs. It
 * adds flags such as puntaIPiedi and normaliMovimentiOculari, and it keeps ancaObiettivita but not
 * the other anca strings. It has no riflessoRosso or controindicazioniAVaccinazioni, and it
 * records both a first and a second vaccination dose. Its only common supertype with Bilancio1 is
 * Object, so code handling both must treat them as separate types.
 */
package dto.lazio.bilanci;

public class Bilancio2{

  public String alimentazione;

  public String raccordoAnamnestico;

  /**
   * Boolean wrapper: null means not recorded, and unboxing a null, directly or via booleanValue(),
   * throws NullPointerException.
   */
  public Boolean puntaIPiedi;

  public Boolean afferraEPortaAllaBocca;

  /**
   * rideEVocalizza, vocalizza and nonVocalizza are three unrelated fields; setting one never
   * changes the others, so a record may hold contradictory answers.
   */
  public Boolean rideEVocalizza;

  public Boolean difficoltaDiRelazioneSonnoAlimentazione;

  public Boolean occhiNormaliAllIspezione;

  public Boolean normaliMovimentiOculari;

  public Boolean reagisceAiRumori;

  public Boolean vocalizza;

  public String ancaObiettivita;

  public String altriSegniObiettiviRilevanti;

  /**
   * This class has no positive counterpart to this flag; it is stored alone.
   */
  public Boolean nonControllaBeneIlCapo;

  public Boolean nonVocalizza;

  /**
   * NORMALE or PATOLOGICO, or null until set.
   */
  public Accrescimento accrescimento;

  public AllattamentoMaterno allattamentoMaterno;

  public SviluppoPsicomotorio sviluppoPsicomotorio;

  public ApparatoVisivo apparatoVisivo;

  public EcografiaAnche ecografiaAnche;

  public Boolean vaccinazioniPrimaDose;

  /**
   * Independent of vaccinazioniPrimaDose: the code allows a true second dose alongside a false or
   * null first dose.
   */
  public Boolean vaccinazioniSecondaDose;

  /**
   * Returns the stored reference; a write to the public field is visible here immediately.
   */
  public String getAlimentazione(){
    return alimentazione;
  }

  public void setAlimentazione(String alimentazione){
    this.alimentazione = alimentazione;
  }

  public String getRaccordoAnamnestico(){
    return raccordoAnamnestico;
  }

  public void setRaccordoAnamnestico(String raccordoAnamnestico){
    this.raccordoAnamnestico = raccordoAnamnestico;
  }

  public Boolean getPuntaIPiedi(){
    return puntaIPiedi;
  }

  public void setPuntaIPiedi(Boolean puntaIPiedi){
    this.puntaIPiedi = puntaIPiedi;
  }

  public Boolean getAfferraEPortaAllaBocca(){
    return afferraEPortaAllaBocca;
  }

  public void setAfferraEPortaAllaBocca(Boolean afferraEPortaAllaBocca){
    this.afferraEPortaAllaBocca = afferraEPortaAllaBocca;
  }

  public Boolean getRideEVocalizza(){
    return rideEVocalizza;
  }

  public void setRideEVocalizza(Boolean rideEVocalizza){
    this.rideEVocalizza = rideEVocalizza;
  }

  public Boolean getDifficoltaDiRelazioneSonnoAlimentazione(){
    return difficoltaDiRelazioneSonnoAlimentazione;
  }

  /**
   * No check of the argument; null is accepted and stored.
   */
  public void setDifficoltaDiRelazioneSonnoAlimentazione(Boolean difficoltaDiRelazioneSonnoAlimentazione){
    this.difficoltaDiRelazioneSonnoAlimentazione = difficoltaDiRelazioneSonnoAlimentazione;
  }

  public Boolean getOcchiNormaliAllIspezione(){
    return occhiNormaliAllIspezione;
  }

  public void setOcchiNormaliAllIspezione(Boolean occhiNormaliAllIspezione){
    this.occhiNormaliAllIspezione = occhiNormaliAllIspezione;
  }

  public Boolean getNormaliMovimentiOculari(){
    return normaliMovimentiOculari;
  }

  public void setNormaliMovimentiOculari(Boolean normaliMovimentiOculari){
    this.normaliMovimentiOculari = normaliMovimentiOculari;
  }

  public Boolean getReagisceAiRumori(){
    return reagisceAiRumori;
  }

  public void setReagisceAiRumori(Boolean reagisceAiRumori){
    this.reagisceAiRumori = reagisceAiRumori;
  }

  public Boolean getVocalizza(){
    return vocalizza;
  }

  public void setVocalizza(Boolean vocalizza){
    this.vocalizza = vocalizza;
  }

  /**
   * Free text, possibly null or empty; no other field is derived from it.
   */
  public String getAncaObiettivita(){
    return ancaObiettivita;
  }

  public void setAncaObiettivita(String ancaObiettivita){
    this.ancaObiettivita = ancaObiettivita;
  }

  public String getAltriSegniObiettiviRilevanti(){
    return altriSegniObiettiviRilevanti;
  }

  public void setAltriSegniObiettiviRilevanti(String altriSegniObiettiviRilevanti){
    this.altriSegniObiettiviRilevanti = altriSegniObiettiviRilevanti;
  }

  public Boolean getNonControllaBeneIlCapo(){
    return nonControllaBeneIlCapo;
  }

  public void setNonControllaBeneIlCapo(Boolean nonControllaBeneIlCapo){
    this.nonControllaBeneIlCapo = nonControllaBeneIlCapo;
  }

  public Boolean getNonVocalizza(){
    return nonVocalizza;
  }

  public void setNonVocalizza(Boolean nonVocalizza){
    this.nonVocalizza = nonVocalizza;
  }

  /**
   * The getter and the field share one reference, so the value read here is the last one assigned
   * by either route.
   */
  public Accrescimento getAccrescimento(){
    return accrescimento;
  }

  public void setAccrescimento(Accrescimento accrescimento){
    this.accrescimento = accrescimento;
  }

  public AllattamentoMaterno getAllattamentoMaterno(){
    return allattamentoMaterno;
  }

  public void setAllattamentoMaterno(AllattamentoMaterno allattamentoMaterno){
    this.allattamentoMaterno = allattamentoMaterno;
  }

  public SviluppoPsicomotorio getSviluppoPsicomotorio(){
    return sviluppoPsicomotorio;
  }

  public void setSviluppoPsicomotorio(SviluppoPsicomotorio sviluppoPsicomotorio){
    this.sviluppoPsicomotorio = sviluppoPsicomotorio;
  }

  public ApparatoVisivo getApparatoVisivo(){
    return apparatoVisivo;
  }

  public void setApparatoVisivo(ApparatoVisivo apparatoVisivo){
    this.apparatoVisivo = apparatoVisivo;
  }

  public EcografiaAnche getEcografiaAnche(){
    return ecografiaAnche;
  }

  public void setEcografiaAnche(EcografiaAnche ecografiaAnche){
    this.ecografiaAnche = ecografiaAnche;
  }

  public Boolean getVaccinazioniPrimaDose(){
    return vaccinazioniPrimaDose;
  }

  public void setVaccinazioniPrimaDose(Boolean vaccinazioniPrimaDose){
    this.vaccinazioniPrimaDose = vaccinazioniPrimaDose;
  }

  public Boolean getVaccinazioniSecondaDose(){
    return vaccinazioniSecondaDose;
  }

  /**
   * Like every setter here it overwrites the earlier value, so calling it twice keeps only the
   * second argument.
   */
  public void setVaccinazioniSecondaDose(Boolean vaccinazioniSecondaDose){
    this.vaccinazioniSecondaDose = vaccinazioniSecondaDose;
  }

}
