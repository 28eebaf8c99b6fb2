/*
 * Loads a document's episodes from ApiManager, either one page or every page merged into one list.
 * requestAllEpisode fetches page 1. From that page's numbers, getEpisodes(documentId, response)
 * decides whether the page is enough or whether to request the pages again through requestEpisode
 * and concatenate them. reduce then joins the page lists. requestEpisode converts a single page
 * with the one-argument getEpisodes.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Episode;
import jp.co.brimeren.MangaLife.Giga.model.giga.Episode;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

@Singleton
public class EpisodeManager {

    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public EpisodeManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * The seed ArrayList is created once, when this method runs, and addAll grows it in place. A
     * second subscription to the same returned observable would start from the already filled
     * list.
     */
    public Observable<List<Episode>> requestAllEpisode(final int documentId) {
        return mApiManager.episode(documentId, 1)
                .flatMap(new Func1<V1Episode, Observable<List<Episode>>>() {
                    @Override
                    public Observable<List<Episode>> call(V1Episode episodeResponse) {
                        return getEpisodes(documentId, episodeResponse);
                    }
                })
                .reduce(new ArrayList<Episode>(), new Func2<List<Episode>, List<Episode>, List<Episode>>() {
                    @Override
                    public List<Episode> call(List<Episode> episodes, List<Episode> pageEpisodes) {
                        episodes.addAll(pageEpisodes);
                        return episodes;
                    }
                });
    }

    /**
     * Fetches exactly the given page and does not follow further pages.
     */
    public Observable<List<Episode>> requestEpisode(final int documentId, final int page) {
        return mApiManager.episode(documentId, page)
                .flatMap(new Func1<V1Episode, Observable<List<Episode>>>() {
                    @Override
                    public Observable<List<Episode>> call(V1Episode episodeResponse) {
                        return getEpisodes(episodeResponse);
                    }
                });
    }

    public String getErrorMessage(Throwable e) {
        return Config.getErrorMessage(mContext, 800);
    }

    private Observable<List<Episode>> getEpisodes(int documentId, V1Episode response) {
        int currentPage = response.getCurrentPage();
        int maxPage = response.getMaxPage();

        // When the first page is also the last, or max is lower, that page's own list is returned.
        // For example, current 1 and max 1 gives one list.
        if(currentPage >= maxPage) {
            return getEpisodes(response);
        } else {
            // 残りのページもまとめて取得する
            List<Observable<List<Episode>>> requests = new ArrayList<>();
            // Example: current 1 and max 3 issues requests for pages 1, 2 and 3, so page 1 is
            // fetched a second time and the first response's entries are not used directly. reduce
            // then joins the three lists in page order.
            for(int page = currentPage; page <= maxPage; page++) {
                requests.add(requestEpisode(documentId, page));
            }

            // concatEager runs all requests at once and passes the lists on in page order.
            return Observable.concatEager(requests);
        }
    }

    private Observable<List<Episode>> getEpisodes(V1Episode response) {
        return Observable.from(response.getEpisodes())
                .map(new Func1<V1Episode.Episode, Episode>() {
                    @Override
                    public Episode call(V1Episode.Episode episode) {
                        return new Episode(episode);
                    }
                })
                .toList();
    }
}
