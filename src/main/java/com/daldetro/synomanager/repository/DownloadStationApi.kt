package com.daldetro.synomanager.repository

import com.daldetro.synomanager.entity.DownloadStationConfig
import com.daldetro.synomanager.entity.DownloadStationSchedule
import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.entity.Tasks
import com.daldetro.synomanager.entity.TorrentSearchCategories
import com.daldetro.synomanager.entity.TorrentSearchModules
import com.daldetro.synomanager.entity.body.InitTorrentSearchBody
import com.daldetro.synomanager.entity.body.TaskAddBody
import com.daldetro.synomanager.entity.body.TorrentSearchBody
import com.daldetro.synomanager.entity.response.InitTorrentSearchResponse
import com.daldetro.synomanager.entity.response.TorrentSearchResponse

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Download task, schedule, config and torrent search operations; mutations return Completable,
 * queries return Single.
 */
interface DownloadStationApi {

    /**
     * Gets tasks list.
     *
     * @return the list of [Tasks]
     */
    fun tasks(): Single<Tasks>

    /**
     * Gets task details.
     *
     * @param taskId id of the task
     *
     * @return task details
     */
    fun taskDetails(taskId: String): Single<Task>

    /**
     * Pauses a task.
     *
     * @param taskIds list of task ids.
     */
    fun pauseTask(taskIds: List<String>): Completable

    /**
     * Resumes a task.
     *
     * @param taskIds list of task ids.
     */
    fun resumeTask(taskIds: List<String>): Completable

    /**
     * Deletes a task.
     *
     * @param taskIds list of task ids.
     */
    fun deleteTask(taskIds: List<String>): Completable

    /**
     * Creates a download task.
     *
     * @param taskAddBody uri or file, path and username / password
     */
    fun createTask(taskAddBody: TaskAddBody): Completable

    /**
     * Gets schedule config
     *
     * @return schedule config
     */
    fun scheduleConfig(): Single<DownloadStationSchedule>

    /**
     * Sets schedule config
     *
     * @param config schedule config
     */
    fun scheduleConfigSet(config: DownloadStationSchedule): Completable

    /**
     * Gets config
     *
     * @return config
     */
    fun config(): Single<DownloadStationConfig>

    /**
     * Sets config
     *
     * @param config config
     */
    fun configSet(config: DownloadStationConfig): Completable

    /**
     * Lists available search modules.
     */
    fun searchModules(): Single<TorrentSearchModules>

    /**
     * Lists categories.
     */
    fun searchCategories(): Single<TorrentSearchCategories>

    /**
     * Initiates a torrent search.
     */
    fun initSearch(initTorrentSearchBody: InitTorrentSearchBody): Single<InitTorrentSearchResponse>

    /**
     * Starts a torrent search.
     */
    fun startSearch(torrentSearchBody: TorrentSearchBody): Single<TorrentSearchResponse>

    /**
     * Removes task search.
     */
    fun cleanSearch(taskId: String): Completable
}
