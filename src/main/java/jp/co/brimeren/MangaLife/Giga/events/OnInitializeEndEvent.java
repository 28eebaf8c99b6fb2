package jp.co.brimeren.MangaLife.Giga.events;

/**
 * 初期化処理終了通知
 */
public class OnInitializeEndEvent {
}
