/*
 * Mutable record of one checkup form, made of free-text String fields, Boolean yes/no findings and
 * enum-typed ratings. Each field is public and also has a getter/setter pair. No constructor is
 * declared, so a new instance starts with every field null. Neither the fields nor the accessors
 * check or convert anything, so whatever is assigned is returned unchanged. Because the Boolean
 * fields are wrappers, null stands for an unanswered item, distinct from false. No member reads
 * another, so fields can be filled in any order.
 */
package dto.lazio.bilanci;

public class Bilancio1{

  /**
   * Free text, stored exactly as given; there is no trimming, length or empty-string check.
   */
  public String alimentazione;

  public String raccordoAnamnestico;

  /**
   * Wrapper Boolean, so an unanswered item is null, not false; auto-unboxing it in a condition
   * such as if (x.getMobilitaSpontaneaFluida()) throws NullPointerException.
   */
  public Boolean mobilitaSpontaneaFluida;

  public Boolean siSollevaSuiGomiti;

  public Boolean consolabile;

  public Boolean buonControlloDelCapo;

  public Boolean sorride;

  public Boolean difficoltaDiRelazioneSonnoAlimentazione;

  public Boolean riflessoRosso;

  public Boolean occhiNormaliAllIspezione;

  public Boolean segueConLoSguardo;

  public Boolean reagisceAiRumori;

  public Boolean reagisceAllaVoce;

  /**
   * The three anca fields are separate strings with no shared format, and any of them may be null
   * on its own.
   */
  public String ancaFattoriDiRischio;

  public String ancaFamiliarita;

  public String ancaObiettivita;

  public String altriSegniObiettiviRilevanti;

  /**
   * Independent of sorride: nothing keeps the pair consistent, so both can be true at once, and
   * callers must decide which one to trust.
   */
  public Boolean nonSorride;

  public Boolean nonFissaLoSguardo;

  /**
   * One of NORMALE or PATOLOGICO, or null when not rated; comparing with == is enough because each
   * enum constant is a single instance.
   */
  public Accrescimento accrescimento;

  /**
   * ESCLUSIVO, MISTO, ASSENTE or null.
   */
  public AllattamentoMaterno allattamentoMaterno;

  public SviluppoPsicomotorio sviluppoPsicomotorio;

  /**
   * NORMALE, RIVEDERE or SECONDO_LIVELLO, or null; ApparatoDentale and ApparatoScheletrico use the
   * same three names but are distinct types and never compare equal to these.
   */
  public ApparatoVisivo apparatoVisivo;

  public EcografiaAnche ecografiaAnche;

  public String controindicazioniAVaccinazioni;

  /**
   * Only a first-dose flag exists here; Bilancio2 carries both first and second dose.
   */
  public Boolean vaccinazioniPrimaDose;

  /**
   * Getters return the field as stored; since every field is also public, a direct assignment such
   * as b.alimentazione = "x" shows up here without passing through the setter.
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

  public Boolean getMobilitaSpontaneaFluida(){
    return mobilitaSpontaneaFluida;
  }

  /**
   * Setters copy the argument in unchanged and accept null, which resets the item to unanswered.
   */
  public void setMobilitaSpontaneaFluida(Boolean mobilitaSpontaneaFluida){
    this.mobilitaSpontaneaFluida = mobilitaSpontaneaFluida;
  }

  public Boolean getSiSollevaSuiGomiti(){
    return siSollevaSuiGomiti;
  }

  public void setSiSollevaSuiGomiti(Boolean siSollevaSuiGomiti){
    this.siSollevaSuiGomiti = siSollevaSuiGomiti;
  }

  public Boolean getConsolabile(){
    return consolabile;
  }

  public void setConsolabile(Boolean consolabile){
    this.consolabile = consolabile;
  }

  public Boolean getBuonControlloDelCapo(){
    return buonControlloDelCapo;
  }

  public void setBuonControlloDelCapo(Boolean buonControlloDelCapo){
    this.buonControlloDelCapo = buonControlloDelCapo;
  }

  public Boolean getSorride(){
    return sorride;
  }

  public void setSorride(Boolean sorride){
    this.sorride = sorride;
  }

  public Boolean getDifficoltaDiRelazioneSonnoAlimentazione(){
    return difficoltaDiRelazioneSonnoAlimentazione;
  }

  public void setDifficoltaDiRelazioneSonnoAlimentazione(Boolean difficoltaDiRelazioneSonnoAlimentazione){
    this.difficoltaDiRelazioneSonnoAlimentazione = difficoltaDiRelazioneSonnoAlimentazione;
  }

  public Boolean getRiflessoRosso(){
    return riflessoRosso;
  }

  public void setRiflessoRosso(Boolean riflessoRosso){
    this.riflessoRosso = riflessoRosso;
  }

  public Boolean getOcchiNormaliAllIspezione(){
    return occhiNormaliAllIspezione;
  }

  public void setOcchiNormaliAllIspezione(Boolean occhiNormaliAllIspezione){
    this.occhiNormaliAllIspezione = occhiNormaliAllIspezione;
  }

  public Boolean getSegueConLoSguardo(){
    return segueConLoSguardo;
  }

  public void setSegueConLoSguardo(Boolean segueConLoSguardo){
    this.segueConLoSguardo = segueConLoSguardo;
  }

  public Boolean getReagisceAiRumori(){
    return reagisceAiRumori;
  }

  public void setReagisceAiRumori(Boolean reagisceAiRumori){
    this.reagisceAiRumori = reagisceAiRumori;
  }

  public Boolean getReagisceAllaVoce(){
    return reagisceAllaVoce;
  }

  public void setReagisceAllaVoce(Boolean reagisceAllaVoce){
    this.reagisceAllaVoce = reagisceAllaVoce;
  }

  public String getAncaFattoriDiRischio(){
    return ancaFattoriDiRischio;
  }

  public void setAncaFattoriDiRischio(String ancaFattoriDiRischio){
    this.ancaFattoriDiRischio = ancaFattoriDiRischio;
  }

  public String getAncaFamiliarita(){
    return ancaFamiliarita;
  }

  public void setAncaFamiliarita(String ancaFamiliarita){
    this.ancaFamiliarita = ancaFamiliarita;
  }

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

  /**
   * Returns the raw wrapper; null here means the item was never set, and it says nothing about the
   * value of sorride.
   */
  public Boolean getNonSorride(){
    return nonSorride;
  }

  public void setNonSorride(Boolean nonSorride){
    this.nonSorride = nonSorride;
  }

  public Boolean getNonFissaLoSguardo(){
    return nonFissaLoSguardo;
  }

  public void setNonFissaLoSguardo(Boolean nonFissaLoSguardo){
    this.nonFissaLoSguardo = nonFissaLoSguardo;
  }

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

  public String getControindicazioniAVaccinazioni(){
    return controindicazioniAVaccinazioni;
  }

  public void setControindicazioniAVaccinazioni(String controindicazioniAVaccinazioni){
    this.controindicazioniAVaccinazioni = controindicazioniAVaccinazioni;
  }

  public Boolean getVaccinazioniPrimaDose(){
    return vaccinazioniPrimaDose;
  }

  /**
   * Passing null clears the first-dose answer back to unset.
   */
  public void setVaccinazioniPrimaDose(Boolean vaccinazioniPrimaDose){
    this.vaccinazioniPrimaDose = vaccinazioniPrimaDose;
  }

}
