package voice.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.voice.command.VoiceCommand;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import voice.analysis.AnalysisResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceCommandParserTest {
    private VoiceCommandParser parser;

    @Before
    public void load() {
        parser = new VoiceCommandParser(true);
        parser.loadCommandInfo(RuntimeEnvironment.getApplication());
        parser.loadReplaceTable(RuntimeEnvironment.getApplication());
    }

    @Test
    public void commandsActionsAndTrafficComeFromTheCommandFile() {
        assertEquals(VoiceCommand.HOME, parser.analyze("回家").getResult().getAction());
        assertEquals(VoiceCommand.ZOOM_IN, parser.analyze("放大地圖").getResult().getAction());
        assertEquals(VoiceCommand.VOLUME_DOWN, parser.analyze("小聲一點").getResult().getAction());
        // a phrase that only starts like a command is not that command
        assertTrue(parser.analyze("放大地圖一點") instanceof AnalysisResult.ConfirmResult);
        AnalysisResult page = parser.analyze("打開停車推薦");
        assertEquals(VoiceCommand.OPEN, page.getResult().getAction());
        assertEquals("停車推薦", page.getResult().getStringValue());
        AnalysisResult open = parser.analyze("打開即時路況");
        assertEquals(VoiceCommand.TMC, open.getResult().getAction());
        AnalysisResult call = parser.analyze("打電話給小明");
        assertEquals(VoiceCommand.PHONE_CALL, call.getResult().getAction());
        assertEquals("小明", call.getResult().getStringValue());
    }

    @Test
    public void ordinalsSelectByIndexAndAmTakesOnlyNumbers() {
        AnalyzeResult third = parser.analyze("第三個").getResult();
        assertEquals(VoiceCommand.SELECT, third.getAction());
        assertEquals(2, third.getIntValue());
        assertEquals(VoiceCommand.AM, parser.analyze("AM1040").getResult().getAction());
        assertTrue(parser.analyze("AM很多") instanceof AnalysisResult.ConfirmResult);
    }

    @Test
    public void searchesAreConfirmedWithTheirKind() {
        AnalysisResult nearby = parser.analyze("附近的加油站");
        assertTrue(((AnalysisResult.ConfirmResult) nearby).isNearby());
        AnalysisResult atDestination = parser.analyze("目的地附近的停車場");
        assertEquals(VoiceCommand.NEARBY_DESTINATION, atDestination.getResult().getAction());
        assertTrue(((AnalysisResult.ConfirmResult) atDestination).isNearbyDestination());
        assertEquals("臺北車站", parser.analyze("台北車站").getResult().getStringValue());
        // the words that ask to go somewhere are not part of the place searched
        AnalysisResult go = parser.analyze("我要去台北車站");
        assertEquals(VoiceCommand.NONE, go.getResult().getAction());
        assertEquals("臺北車站", go.getResult().getStringValue());
    }

    @Test
    public void intersectionsNameBothRoadsAndFmReadsSpokenDecimals() {
        AnalyzeResult crossing = parser.analyze("中山北路民生東路口").getResult();
        assertEquals(VoiceCommand.INTERSECTION, crossing.getAction());
        assertEquals("中山北路,民生東路", crossing.getStringValue());
        AnalyzeResult fm = parser.analyze("收聽FM89點5").getResult();
        assertEquals(VoiceCommand.FM, fm.getAction());
        assertEquals(89.5, fm.getFloatValue(), 0.001);
    }

    @Test
    public void emptyTextFallsBackToAConfirmation() {
        assertTrue(parser.analyze("") instanceof AnalysisResult.ConfirmResult);
    }
}
