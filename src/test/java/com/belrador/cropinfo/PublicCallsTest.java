/*
 * Robolectric tests that call public helpers directly, without screens. They cover the parser on
 * the sample English crop list and on empty input, crop URLs for each language, and HTML summaries
 * and thumbnail links. They also check the text built by CropInfoItem's section groups and the
 * toast helper.
 */
package com.belrador.cropinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belrador.cropinfo.activities.Cropinfo;
import com.belrador.cropinfo.data.CropInfoItem;
import com.belrador.cropinfo.data.RestApiContract;
import com.belrador.cropinfo.services.Parser;
import com.belrador.cropinfo.utils.ArticleSummaryAndThumbGenerator;
import com.belrador.cropinfo.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	@Test
	public void parserReadsAnEnglishCropListAndCachesItUnderTheTid() throws Exception {
		Cropinfo app = (Cropinfo) RuntimeEnvironment.getApplication();
		String json = new String(Files.readAllBytes(new File("stubs/sample/crops_en/1.json").toPath()),
				StandardCharsets.UTF_8);
		// Parsing also caches the list under the given tid, which is checked through the cache
		// below.
		List<CropInfoItem> crops = new Parser(app).getListCIItems("1", json);
		assertEquals(2, crops.size());
		CropInfoItem mango = crops.get(0);
		assertEquals("Mango", mango.getNode_title());
		assertEquals("https://cropinfo.example/images/mango.png", mango.getCropImageUrl());
		assertEquals("<p>Drip irrigation saves half the water.</p>", mango.getIrrigation().getMicroIrrigation());
		// A missing value comes back as the four-letter string "null", not as Java null.
		assertEquals("null", mango.getIrrigation().getFloodIrrigation());
		assertEquals("<p>Mango hopper, fruit fly</p>", mango.getPlantProtection().getPests());
		assertEquals(2, app.getCache().giveCropInfoItemList("1").size());

		// Empty input yields null, and nothing is cached under its tid.
		assertNull(new Parser(app).getListCIItems("2", ""));
		assertFalse(app.isPresentInCache("2"));
	}

	@Test
	public void cropUrlsFollowTheLanguage() {
		// The two languages differ in path: Kannada adds "/kn", uses its own view name and has no
		// ".json". The tid and limit=0 are the same for both.
		assertEquals("https://cropinfo.example/rest/views/cropinfo.json?filters[tid]=7&limit=0",
				RestApiContract.getCropUrl(Constants.LANGUAGE_ENGLISH, 7));
		assertEquals("https://cropinfo.example/kn/rest/views/cropinfo_kannada?filters[tid]=7&limit=0",
				RestApiContract.getCropUrl(Constants.LANGUAGE_KANNADA, 7));
	}

	@Test
	public void summariesAreCutAtAWordAndThumbLinksSkipNodeComments() {
		// Tags are stripped, leaving only the text.
		assertEquals("Mango", ArticleSummaryAndThumbGenerator.getSummary("<p><b>Mango</b></p>"));
		String words = "abcdef abcdef abcdef abcdef abcdef abcdef abcdef abcdef abcdef abcdef abcdef abcdef abcdef abcdef";
		// Sixteen six-letter words are cut back to the first fourteen, at a space rather than
		// mid-word.
		assertEquals(words, ArticleSummaryAndThumbGenerator.getSummary("<p>" + words + " abcdef abcdef</p>"));
		// The image whose URL contains node-comments is skipped; the others are joined with commas
		// in page order.
		assertEquals("http://a.example/x.png,http://a.example/z.png", ArticleSummaryAndThumbGenerator
				.getThumbImageLink("<img src=\"http://a.example/x.png\"><p><img src=\"http://a.example/node-comments/y.png\">"
						+ "<img src=\"http://a.example/z.png\"></p>"));
	}

	@Test
	public void sectionGroupsShowOnlyTheirFilledParts() {
		CropInfoItem item = new CropInfoItem();
		// The groups are inner classes, so each needs an enclosing CropInfoItem to be built.
		CropInfoItem.Irrigation irrigation = item.new Irrigation();
		// A group with nothing set returns the empty string.
		assertEquals("", irrigation.toString());
		irrigation.setIrrigation("x");
		irrigation.setMicroIrrigation("y");
		assertEquals("Irrigation \nxMicro Irrigation \ny", irrigation.toString());
		CropInfoItem.NurseryRaising nursery = item.new NurseryRaising();
		nursery.setNurseryRaising("A");
		nursery.setSeedRate("5 kg");
		assertEquals("Nursery Raising :\nA\n\n Seed Rate5 kg", nursery.toString());
		CropInfoItem.NutrientManagement nutrients = item.new NutrientManagement();
		nutrients.setNutrientManagement("N");
		nutrients.setFertilizers("F");
		nutrients.setManures("M");
		// The parts appear in a fixed order, not in the order they were set: manures come before
		// fertilizers.
		assertEquals(" Nutrient Management \nN\nManures \nM\nFertilizers \nF", nutrients.toString());
		CropInfoItem.ProtectedCultivation cultivation = item.new ProtectedCultivation();
		cultivation.setUnderShadeNet("s");
		cultivation.setUnderPolyHouse("p");
		assertEquals("\n Under Shade Net \ns\n Under Poly House \np", cultivation.toString());
		CropInfoItem.PlantProtection protection = item.new PlantProtection();
		protection.setPests("P");
		assertEquals("\nPests\nP", protection.toString());
	}

	@Test
	public void showToastShowsTheMessageOrNotReadyYet() {
		Constants.showToast(RuntimeEnvironment.getApplication(), "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		Constants.showToast(RuntimeEnvironment.getApplication(), "");
		// An empty message is replaced by "Not ready yet".
		assertEquals("Not ready yet", ShadowToast.getTextOfLatestToast());
	}
}
