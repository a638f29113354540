package dto.lazio.bilanci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BilancioTest {

    @Test
    void holdersKeepTheNewRatings() {
        Bilancio1 first = new Bilancio1();
        first.setEcografiaAnche(EcografiaAnche.PATOLOGICO);
        first.setSviluppoPsicomotorio(SviluppoPsicomotorio.RIVEDERE);
        Bilancio3 third = new Bilancio3();
        third.setUditoELinguaggio(UditoELinguaggio.SECONDO_LIVELLO);

        assertEquals(EcografiaAnche.PATOLOGICO, first.getEcografiaAnche());
        assertEquals(SviluppoPsicomotorio.RIVEDERE, first.getSviluppoPsicomotorio());
        assertEquals(UditoELinguaggio.SECONDO_LIVELLO, third.getUditoELinguaggio());
    }
}
