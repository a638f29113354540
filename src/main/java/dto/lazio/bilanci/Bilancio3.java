/*
 * Mutable checkup record built like Bilancio1 and Bilancio2, with public fields, pass-through
 * getters and setters, and no validation. Its field set differs again. allattamentoAlSeno is a
 * single Boolean rather than an AllattamentoMaterno value, and a UditoELinguaggio rating and a
 * patologieCroniche text are added. It has no ecografiaAnche or vaccination fields. Every field
 * starts null because no constructor sets one.
 */
package dto.lazio.bilanci;

public class Bilancio3{

  public String alimentazione;

  public String raccordoAnamnestico;

  /**
   * staSeduto and nonStaSeduto are stored separately; nothing stops both from being true or both
   * null.
   */
  public Boolean staSeduto;

  public Boolean manipolaGliOggetti;

  public Boolean reagisceAgliEstranei;

  public Boolean difficoltaDiRelazioneSonnoAlimentazione;

  public Boolean occhiNormaliAllIspezione;

  public Boolean normaliMovimentiOculari;

  public Boolean riflessiCornealiSimmetrici;

  /**
   * Paired by name with nonVolgeIlCapoAiSuoni, but the two are independent fields with no
   * consistency check.
   */
  public Boolean volgeBilateralmenteIlCapoAiSuoni;

  public Boolean lallazione;

  /**
   * Same name as the field in Bilancio1 and Bilancio2, but each class keeps its own copy.
   */
  public String altriSegniObiettiviRilevanti;

  public Boolean nonStaSeduto;

  public Boolean nonVolgeIlCapoAiSuoni;

  /**
   * NORMALE or PATOLOGICO, or null.
   */
  public Accrescimento accrescimento;

  public SviluppoPsicomotorio sviluppoPsicomotorio;

  public ApparatoVisivo apparatoVisivo;

  public UditoELinguaggio uditoELinguaggio;

  /**
   * A Boolean has only true, false or null, so it cannot hold a third answer such as MISTO from
   * AllattamentoMaterno; copying from Bilancio1 or Bilancio2 loses that distinction.
   */
  public Boolean allattamentoAlSeno;

  /**
   * Free text; null and the empty string are both accepted and kept distinct.
   */
  public String patologieCroniche;

  /**
   * Returns the field as stored; writes through the public field bypass the setter and still show
   * here.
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

  /**
   * Returns the wrapper, so callers must handle null before unboxing to boolean.
   */
  public Boolean getStaSeduto(){
    return staSeduto;
  }

  public void setStaSeduto(Boolean staSeduto){
    this.staSeduto = staSeduto;
  }

  public Boolean getManipolaGliOggetti(){
    return manipolaGliOggetti;
  }

  public void setManipolaGliOggetti(Boolean manipolaGliOggetti){
    this.manipolaGliOggetti = manipolaGliOggetti;
  }

  public Boolean getReagisceAgliEstranei(){
    return reagisceAgliEstranei;
  }

  public void setReagisceAgliEstranei(Boolean reagisceAgliEstranei){
    this.reagisceAgliEstranei = reagisceAgliEstranei;
  }

  public Boolean getDifficoltaDiRelazioneSonnoAlimentazione(){
    return difficoltaDiRelazioneSonnoAlimentazione;
  }

  /**
   * Stores the argument without checks; null resets the item to unset.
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

  public Boolean getRiflessiCornealiSimmetrici(){
    return riflessiCornealiSimmetrici;
  }

  public void setRiflessiCornealiSimmetrici(Boolean riflessiCornealiSimmetrici){
    this.riflessiCornealiSimmetrici = riflessiCornealiSimmetrici;
  }

  public Boolean getVolgeBilateralmenteIlCapoAiSuoni(){
    return volgeBilateralmenteIlCapoAiSuoni;
  }

  public void setVolgeBilateralmenteIlCapoAiSuoni(Boolean volgeBilateralmenteIlCapoAiSuoni){
    this.volgeBilateralmenteIlCapoAiSuoni = volgeBilateralmenteIlCapoAiSuoni;
  }

  public Boolean getLallazione(){
    return lallazione;
  }

  public void setLallazione(Boolean lallazione){
    this.lallazione = lallazione;
  }

  public String getAltriSegniObiettiviRilevanti(){
    return altriSegniObiettiviRilevanti;
  }

  public void setAltriSegniObiettiviRilevanti(String altriSegniObiettiviRilevanti){
    this.altriSegniObiettiviRilevanti = altriSegniObiettiviRilevanti;
  }

  public Boolean getNonStaSeduto(){
    return nonStaSeduto;
  }

  public void setNonStaSeduto(Boolean nonStaSeduto){
    this.nonStaSeduto = nonStaSeduto;
  }

  public Boolean getNonVolgeIlCapoAiSuoni(){
    return nonVolgeIlCapoAiSuoni;
  }

  public void setNonVolgeIlCapoAiSuoni(Boolean nonVolgeIlCapoAiSuoni){
    this.nonVolgeIlCapoAiSuoni = nonVolgeIlCapoAiSuoni;
  }

  public Accrescimento getAccrescimento(){
    return accrescimento;
  }

  public void setAccrescimento(Accrescimento accrescimento){
    this.accrescimento = accrescimento;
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

  /**
   * Returns whichever enum constant or null was last assigned.
   */
  public UditoELinguaggio getUditoELinguaggio(){
    return uditoELinguaggio;
  }

  public void setUditoELinguaggio(UditoELinguaggio uditoELinguaggio){
    this.uditoELinguaggio = uditoELinguaggio;
  }

  public Boolean getAllattamentoAlSeno(){
    return allattamentoAlSeno;
  }

  public void setAllattamentoAlSeno(Boolean allattamentoAlSeno){
    this.allattamentoAlSeno = allattamentoAlSeno;
  }

  public String getPatologieCroniche(){
    return patologieCroniche;
  }

  /**
   * Overwrites any previous text, and passing null clears it.
   */
  public void setPatologieCroniche(String patologieCroniche){
    this.patologieCroniche = patologieCroniche;
  }

}
